package com.developer.icalldialer.others
