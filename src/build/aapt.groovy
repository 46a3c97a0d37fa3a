// Runs inside Maven (gmavenplus, phase generate-sources), after prepare-aars.groovy.
// The app's R class is the checked-in src/main/java/com/developer/icalldialer/R.java, so the
// resource table must give every resource the id written there. aapt runs twice:
//   1. without public ids, only to learn which resources res/ and the AARs define (R.txt);
//   2. with a generated values/public.xml that pins each of those found in R.java to its id.
// Library R classes (androidx.appcompat.R, ...) come from pass 2; the app R it writes is dropped.
def dir = new File(project.build.directory)
def basedir = project.basedir
def appPackage = project.properties['app.package']
def rJava = new File(basedir, "src/main/java/${appPackage.replace('.', '/')}/R.java")
def aapt = { List<String> extra ->
    def cmd = [project.properties['aapt.executable'] ?: 'aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', new File(basedir, 'src/main/AndroidManifest.xml').path,
               '-I', project.properties['android.framework.res']] + extra
    def p = cmd.execute()
    def out = new StringBuffer()
    p.consumeProcessOutput(out, out)
    if (p.waitFor() != 0) {
        throw new IllegalStateException("aapt failed:\n${cmd.join(' ')}\n${out}")
    }
}
def resArgs = ['-S', new File(basedir, 'src/main/res').path] + (project.properties['aapt.libResArgs'] ?: '').tokenize(' ')
def pass1 = new File(dir, 'aapt-symbols')
pass1.mkdirs()
aapt(resArgs + ['-J', pass1.path, '--output-text-symbols', pass1.path])

// names aapt found: "int <type> <name> 0x..." (styleables are not resources)
def defined = [] as Set
new File(pass1, 'R.txt').eachLine { line ->
    def f = line.tokenize(' ')
    if (f[0] == 'int' && f[1] != 'styleable') defined << "${f[1]}/${f[2]}"
}
// ids in the checked-in R.java: "public static final class <type> {" ... "int <name> = <value>;"
// The app's R.java gives attr the type id ATTR_R; aapt 1 insists that attr is type 1
// ("First type is not attr!"), so attrs are pinned at type 1 and, after packaging, type ids 1 and
// ATTR_R are swapped in resources.arsc, in every compiled XML file and in the library R classes.
int ATTR_AAPT = 0x7f01
int ATTR_R = ATTR_AAPT
def attrLine = rJava.readLines().dropWhile { !(it =~ /static final class attr /) }.find { it =~ /static final int \w+ = \d+;/ }
if (attrLine != null) ATTR_R = ((attrLine =~ /= (\d+);/)[0][1] as int) >>> 16
def publicXml = new StringBuilder('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
def type = null
int pinned = 0
rJava.eachLine { line ->
    def c = (line =~ /static final class (\w+)/)
    if (c.find()) { type = c.group(1); return }
    def m = (line =~ /static final int (\w+) = (\d+);/)
    if (type != 'styleable' && m.find() && "${type}/${m.group(1)}" in defined) {
        // aapt 1 checks public ids before it reads the "@+id/" of layouts: declare those ids here too
        if (type == 'id') publicXml << "  <item type=\"id\" name=\"${m.group(1)}\"/>\n"
        int rid = m.group(2) as int
        // aapt 1 insists that attr is type 1, so the type that R.java puts at 1 takes attr's type
        // id (the type swap below moves both back)
        if (type == 'attr') rid = (rid & 0xffff) | (ATTR_AAPT << 16)
        else if ((rid >>> 16) == ATTR_AAPT) rid = (rid & 0xffff) | (ATTR_R << 16)
        publicXml << "  <public type=\"${type}\" name=\"${m.group(1)}\" id=\"0x${Integer.toHexString(rid)}\"/>\n"
        pinned++
    }
}
publicXml << '</resources>\n'
def publicRes = new File(dir, 'generated-res/public')
new File(publicRes, 'values').mkdirs()
new File(publicRes, 'values/public.xml').text = publicXml.toString()

def rOut = new File(dir, 'generated-sources/r')
rOut.deleteDir()
rOut.mkdirs()
aapt(['-S', publicRes.path] + resArgs + ['-A', new File(basedir, 'src/main/assets').path,
      '--extra-packages', project.properties['aapt.extraPackages'],
      '-J', rOut.path, '-F', new File(dir, 'resources.ap_').path])
new File(rOut, "${appPackage.replace('.', '/')}/R.java").delete()
if (ATTR_R != ATTR_AAPT) {
    swapTypeIds(new File(dir, 'resources.ap_'), ATTR_AAPT, ATTR_R)
    def a = String.format('0x%04x', ATTR_AAPT), r = String.format('0x%04x', ATTR_R)
    rOut.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (f.name == 'R.java') f.text = f.text.replace(a, '0xSWAP').replace(r, a).replace('0xSWAP', r)
    }
}
log.info("aapt: ${pinned} resources pinned to the ids of ${rJava.name}")

// Swaps two type ids (high 16 bits 0x7fTT) throughout a resources apk.
def swapTypeIds(File apk, int a, int b) {
    def sw = { int id -> int t = id >>> 16; t == a ? (id & 0xffff) | (b << 16) : t == b ? (id & 0xffff) | (a << 16) : id }
    def value = { java.nio.ByteBuffer buf, int at -> // Res_value: size u16, res0 u8, dataType u8, data u32
        int dt = buf.get(at + 3) & 0xff
        if (dt == 1 || dt == 2) buf.putInt(at + 4, sw(buf.getInt(at + 4)))
    }
    int ta = a & 0xff, tb = b & 0xff
    def arsc = { byte[] bytes ->
        def buf = java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        int p = buf.getShort(2) & 0xffff
        while (p < bytes.length) {
            int type = buf.getShort(p) & 0xffff, size = buf.getInt(p + 4)
            if (type == 0x0200) { // package
                int ph = buf.getShort(p + 2) & 0xffff, typeStrings = p + buf.getInt(p + 268)
                int q = p + ph
                while (q < p + size) {
                    int ct = buf.getShort(q) & 0xffff, ch = buf.getShort(q + 2) & 0xffff, cs = buf.getInt(q + 4)
                    if (ct == 0x0001 && q == typeStrings) {
                        int count = buf.getInt(q + 8)
                        if (tb <= count) {
                            int oa = q + ch + 4 * (ta - 1), ob = q + ch + 4 * (tb - 1)
                            int x = buf.getInt(oa); buf.putInt(oa, buf.getInt(ob)); buf.putInt(ob, x)
                        }
                    } else if (ct == 0x0202 || ct == 0x0201) {
                        int id = bytes[q + 8] & 0xff
                        bytes[q + 8] = (byte) (id == ta ? tb : id == tb ? ta : id)
                    }
                    if (ct == 0x0201) {
                        int n = buf.getInt(q + 12), start = q + buf.getInt(q + 16)
                        for (int i = 0; i < n; i++) {
                            int off = buf.getInt(q + ch + 4 * i)
                            if (off == -1) continue
                            int e = start + off, es = buf.getShort(e) & 0xffff, ef = buf.getShort(e + 2) & 0xffff
                            if (ef & 1) {
                                buf.putInt(e + 8, sw(buf.getInt(e + 8)))
                                int cnt = buf.getInt(e + 12)
                                for (int k = 0; k < cnt; k++) {
                                    int m = e + es + 12 * k
                                    buf.putInt(m, sw(buf.getInt(m)))
                                    value(buf, m + 4)
                                }
                            } else {
                                value(buf, e + es)
                            }
                        }
                    }
                    q += cs
                }
            }
            p += size
        }
        bytes
    }
    def xml = { byte[] bytes ->
        def buf = java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        if (bytes.length < 8 || (buf.getShort(0) & 0xffff) != 0x0003) return bytes
        int p = buf.getShort(2) & 0xffff
        while (p < bytes.length) {
            int type = buf.getShort(p) & 0xffff, hs = buf.getShort(p + 2) & 0xffff, size = buf.getInt(p + 4)
            if (type == 0x0180) {
                for (int q = p + hs; q < p + size; q += 4) buf.putInt(q, sw(buf.getInt(q)))
            } else if (type == 0x0102) {
                int ext = p + hs, start = buf.getShort(ext + 8) & 0xffff, asz = buf.getShort(ext + 10) & 0xffff
                int cnt = buf.getShort(ext + 12) & 0xffff
                for (int i = 0; i < cnt; i++) value(buf, ext + start + asz * i + 12)
            } else if (type == 0x0104) {
                value(buf, p + hs + 4)
            }
            p += size
        }
        bytes
    }
    def tmp = new File(apk.path + '.tmp')
    new java.util.zip.ZipFile(apk).withCloseable { zf ->
        new java.util.zip.ZipOutputStream(new FileOutputStream(tmp)).withCloseable { out ->
            zf.entries().each { e ->
                byte[] bytes = zf.getInputStream(e).bytes
                if (e.name == 'resources.arsc') bytes = arsc(bytes)
                else if (e.name.endsWith('.xml')) bytes = xml(bytes)
                def n = new java.util.zip.ZipEntry(e.name)
                if (e.method == java.util.zip.ZipEntry.STORED) {
                    def crc = new java.util.zip.CRC32(); crc.update(bytes)
                    n.method = java.util.zip.ZipEntry.STORED; n.size = bytes.length; n.compressedSize = bytes.length; n.crc = crc.value
                }
                out.putNextEntry(n); out.write(bytes); out.closeEntry()
            }
        }
    }
    apk.delete()
    tmp.renameTo(apk)
}
