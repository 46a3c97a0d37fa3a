// Stand-in for Meta Audience Network's AdError: type only (the stand-in never fails a load).
package com.facebook.ads;

public class AdError {
}
