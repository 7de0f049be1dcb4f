#!/usr/bin/env python3
"""Android resource step of the Maven build (run by exec-maven-plugin in generate-sources).

1. Unpacks the AARs that maven-dependency-plugin copied to target/aars and puts their classes on the
   class path (main AARs into target/classes, test-only AARs into target/test-classes).
2. Copies each AAR's res/ and rewrites what Debian's aapt (v1, API 29 framework) can't read.
3. Runs aapt once over the app's res and the libraries' res: R for the app package, the resource apk.
4. Writes an R class for each library package from its R.txt, with the final ids.
5. Writes com/android/tools/test_config.properties for Robolectric's binary resource mode.
Skips steps 2-5 when nothing they read has changed.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, 'target')
APP_PACKAGE = 'com.caltavia.net_empregos'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
RES = os.path.join(ROOT, 'src/main/res')
ASSETS = os.path.join(ROOT, 'src/main/assets')
MAX_API = 29


def aars(kind):
    d = os.path.join(T, 'aars', kind)
    return sorted(f for f in os.listdir(d) if f.endswith('.aar')) if os.path.isdir(d) else []


def unpack(name):
    out = os.path.join(T, 'aar', name[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(os.path.join(T, 'aars', 'all', name)) as z:
            z.extractall(out)
    return out


def extract_classes(aar_dir, dest):
    jars = [os.path.join(aar_dir, 'classes.jar')]
    libs = os.path.join(aar_dir, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n.endswith('.class') and not n.startswith('META-INF/'):
                        z.extract(n, dest)


MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')


def inline_macros(text, macros):
    for _ in range(5):
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


def rewrite_values(text, macros):
    text = inline_macros(MACRO.sub('', text), macros)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr [^>]*name="android:[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)
    text = re.sub(r'<item name="android:lStar">[^<]*</item>', '', text)
    return text


def rewrite_other(text, macros):
    text = inline_macros(text, macros)
    text = re.sub(r'="@id/', '="@+id/', text)
    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    return text


def api_of(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0


def rewrite_res(src, dst):
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith('values'):
            for f in os.listdir(os.path.join(src, folder)):
                for m in MACRO.finditer(open(os.path.join(src, folder, f), encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2).strip()
    for folder in sorted(os.listdir(src)):
        if api_of(folder) > MAX_API:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, f), os.path.join(dst, folder, f)
            if not f.endswith('.xml'):
                shutil.copyfile(s, d)
                continue
            text = open(s, encoding='utf-8').read()
            text = rewrite_values(text, macros) if folder.startswith('values') else rewrite_other(text, macros)
            open(d, 'w', encoding='utf-8').write(text)


def digest(paths):
    h = hashlib.sha1()
    for p in paths:
        for base, _, files in sorted(os.walk(p)) if os.path.isdir(p) else [(os.path.dirname(p), [], [os.path.basename(p)])]:
            for f in sorted(files):
                fp = os.path.join(base, f)
                if os.path.exists(fp):
                    h.update(fp.encode())
                    h.update(open(fp, 'rb').read())
    h.update(open(__file__, 'rb').read())
    return h.hexdigest()


def read_symbols(path):
    """R.txt lines -> {(type, name): (java_type, value)}"""
    out = {}
    for line in open(path, encoding='utf-8'):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3])
    return out


def write_library_r(package, lib_symbols, final):
    lines = [f'package {package};', '', 'public final class R {']
    by_type = {}
    for (typ, name), (jtype, _) in lib_symbols.items():
        by_type.setdefault(typ, []).append((name, jtype))
    for typ in sorted(by_type):
        lines.append(f'  public static final class {typ} {{')
        for name, jtype in sorted(by_type[typ]):
            value = final.get((typ, name))
            if value is None:
                value = (jtype, '{ }' if jtype == 'int[]' else '0')
            lines.append(f'    public static final {jtype} {name} = {value[1]};')
        lines.append('  }')
    lines.append('}')
    path = os.path.join(T, 'generated-sources', 'r', *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w', encoding='utf-8').write('\n'.join(lines) + '\n')


def main():
    main_aars, all_aars = aars('main'), aars('all')
    for name in all_aars:
        extract_classes(unpack(name), os.path.join(T, 'classes' if name in main_aars else 'test-classes'))
    lib_dirs = [os.path.join(T, 'aar', n[:-4]) for n in main_aars]
    stamp = os.path.join(T, 'android-resources.stamp')
    key = digest([MANIFEST, RES, ASSETS] + [os.path.join(d, 'res') for d in lib_dirs])
    gen = os.path.join(T, 'generated-sources', 'r')
    if os.path.exists(stamp) and open(stamp).read() == key and os.path.isdir(gen):
        return
    shutil.rmtree(gen, ignore_errors=True)
    shutil.rmtree(os.path.join(T, 'aar-res'), ignore_errors=True)
    res_args = ['-S', RES]
    for d in lib_dirs:
        if os.path.isdir(os.path.join(d, 'res')) and os.listdir(os.path.join(d, 'res')):
            out = os.path.join(T, 'aar-res', os.path.basename(d))
            rewrite_res(os.path.join(d, 'res'), out)
            res_args += ['-S', out]
    os.makedirs(gen, exist_ok=True)
    symbols = os.path.join(T, 'symbols')
    os.makedirs(symbols, exist_ok=True)
    apk = os.path.join(T, 'resources.apk')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', MANIFEST,
           '-I', FRAMEWORK] + res_args + (['-A', ASSETS] if os.path.isdir(ASSETS) else []) + \
          ['-J', gen, '--output-text-symbols', symbols, '-F', apk]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(r.returncode)
    final = read_symbols(os.path.join(symbols, 'R.txt'))
    packages = {}
    for d in lib_dirs:
        rtxt = os.path.join(d, 'R.txt')
        pkg = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read()).group(1)
        if os.path.exists(rtxt) and pkg != APP_PACKAGE:
            packages.setdefault(pkg, {}).update(read_symbols(rtxt))
    for pkg, lib_symbols in packages.items():
        write_library_r(pkg, lib_symbols, final)
    props = os.path.join(T, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(props), exist_ok=True)
    open(props, 'w').write(f'android_merged_manifest={MANIFEST}\nandroid_resource_apk={apk}\n'
                           f'android_merged_assets={ASSETS}\nandroid_custom_package={APP_PACKAGE}\n')
    open(stamp, 'w').write(key)


if __name__ == '__main__':
    main()
