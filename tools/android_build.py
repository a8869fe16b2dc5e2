#!/usr/bin/env python3
"""Android part of the Maven build of 001_com (run by exec-maven-plugin in generate-sources).

1. unzips the AARs that maven-dependency-plugin copied to target/aars, patches the res files
   that Debian's aapt v1 can't read, and puts their classes into target/classes and
   target/aar-classes.jar (kotlinc reads nested classes only from a jar);
2. pins every resource that res/ defines to the id the project's own R.java files give it
   (res/values/public.xml, written into a copy of res/) and runs aapt: target/app.ap_ plus the
   R classes of the libraries; the project's R.java files are compiled instead of aapt's;
3. compiles the .aidl files with Debian's aidl;
4. copies the sources and the stand-ins of stubs/src into target/src, less the files listed in
   build-excludes.txt.
With the argument skin (002_testskin01) it builds the skin file instead.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
module = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
target = os.path.join(module, 'target')
src = os.path.join(module, 'src', 'main')


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit('%s failed:\n%s%s' % (' '.join(cmd[:2]), r.stdout, r.stderr))


def unpack_aars():
    """{package: res dir} of the AARs with resources."""
    libs = {}
    for aar in glob.glob(os.path.join(target, 'test-aars', '*.aar')):
        with zipfile.ZipFile(aar) as z:
            z.extract('classes.jar', aar[:-4])
    classes = os.path.join(target, 'classes')
    with zipfile.ZipFile(os.path.join(target, 'aar-classes.jar'), 'w') as jar:
        seen = set()
        for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
            out = aar[:-4]
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            cj = os.path.join(out, 'classes.jar')
            if os.path.exists(cj):
                with zipfile.ZipFile(cj) as z:
                    for info in z.infolist():
                        if info.is_dir() or info.filename == 'META-INF/MANIFEST.MF' or info.filename in seen:
                            continue
                        seen.add(info.filename)
                        data = z.read(info)
                        jar.writestr(info.filename, data)
                        path = os.path.join(classes, info.filename)
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        with open(path, 'wb') as f:
                            f.write(data)
            res = os.path.join(out, 'res')
            if os.path.isdir(res) and os.listdir(res):
                patch_res(res)
                pkg = re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml')).read()).group(1)
                libs[pkg] = res
    return libs


def patch_res(res):
    for path in glob.glob(os.path.join(res, '*', '*.xml')):
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
        new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
        if '/layout' in path:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def project_ids():
    """{(type, name): id} from the project's own R.java files, and their packages."""
    ids, packages = {}, []
    for path in glob.glob(os.path.join(src, 'java', '**', 'R.java'), recursive=True):
        text = open(path, encoding='utf-8').read()
        packages.append(re.search(r'^package ([\w.]+);', text, re.M).group(1))
        kind = None
        for line in text.splitlines():
            m = re.search(r'static final class (\w+)', line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r'static int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
            if m and kind != 'styleable':
                value = int(m.group(2), 0)
                if ids.setdefault((kind, m.group(1)), value) != value:
                    sys.exit('R.%s.%s has two ids' % (kind, m.group(1)))
    return ids, packages


VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool', 'integer': 'integer',
              'style': 'style', 'array': 'array', 'string-array': 'array', 'integer-array': 'array',
              'attr': 'attr', 'drawable': 'drawable', 'plurals': 'plurals', 'fraction': 'fraction'}


def defined(res_dirs):
    """(type, name) of the resources that res_dirs define, and the ids that only their files make."""
    found, made = set(), set()
    for res in res_dirs:
        for d in os.listdir(res):
            kind = d.split('-')[0]
            for f in os.listdir(os.path.join(res, d)):
                path = os.path.join(res, d, f)
                if kind != 'values':
                    found.add((kind, f.split('.')[0]))
                    if f.endswith('.xml'):
                        made.update(re.findall(r'"@\+id/(\w+)"', open(path, encoding='utf-8').read()))
                    continue
                text = open(path, encoding='utf-8').read()
                for tag, name, rest in re.findall(r'<([\w-]+)\s+name="([^"]+)"([^>]*)>', text):
                    if tag == 'item':
                        t = re.search(r'type="(\w+)"', rest)
                        if t:
                            found.add((t.group(1), name))
                    elif tag in VALUE_TAGS and not name.startswith('android:'):
                        found.add((VALUE_TAGS[tag], name))
    return found, made


def public_xml(res, ids, lib_res):
    have, made = defined([res] + list(lib_res))
    made_ids = sorted(n for n in made if ('id', n) in ids and ('id', n) not in have)
    with open(os.path.join(res, 'values', 'made_ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n'
                % ''.join('    <item type="id" name="%s"/>\n' % n for n in made_ids))
    have.update(('id', n) for n in made_ids)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for (kind, name), value in sorted(ids.items(), key=lambda e: e[1]):
        if (kind, name.replace('_', '.') if kind == 'style' else name) in have or (kind, name) in have:
            style_name = name.replace('_', '.') if kind == 'style' and (kind, name) not in have else name
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, style_name, value))
    lines.append('</resources>')
    with open(os.path.join(res, 'values', 'public.xml'), 'w') as f:
        f.write('\n'.join(lines) + '\n')


def aapt(libs, packages):
    res = os.path.join(target, 'res')
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(os.path.join(src, 'res'), res)
    os.makedirs(os.path.join(res, 'values'), exist_ok=True)
    ids, _ = project_ids()
    public_xml(res, ids, libs.values())
    gen = os.path.join(target, 'generated-sources', 'aapt')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = [p for p in libs if p not in packages]
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--custom-package', 'com.valdetra.launcher', '-M', os.path.join(src, 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-S', res]
    for pkg, r in libs.items():
        cmd += ['-S', r]
    cmd += ['--extra-packages', ':'.join(extra), '-J', gen, '-F', os.path.join(target, 'app.ap_')]
    assets = os.path.join(target, 'assets')
    os.makedirs(assets, exist_ok=True)
    shutil.copy(os.path.join(module, '..', '002_testskin01', 'target', 'test01.skin'), assets)
    if os.path.isdir(os.path.join(src, 'assets')):
        shutil.copytree(os.path.join(src, 'assets'), assets, dirs_exist_ok=True)
    cmd += ['-A', assets]
    run(*cmd)
    for pkg in packages:
        generated = os.path.join(gen, *pkg.split('.'), 'R.java')
        if os.path.exists(generated):
            os.remove(generated)


def aidl():
    root = os.path.join(src, 'aidl')
    out = os.path.join(target, 'generated-sources', 'aidl')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    for path in glob.glob(os.path.join(root, '**', '*.aidl'), recursive=True):
        if not re.search(r'^\s*parcelable\s', open(path).read(), re.M):
            run('aidl', '--lang=java', '-I' + root, '-o', out, path)


def copy_sources():
    out = os.path.join(target, 'src')
    shutil.rmtree(out, ignore_errors=True)
    excludes = os.path.join(module, 'build-excludes.txt')
    skip = set()
    if os.path.exists(excludes):
        skip = {l.split('#')[0].strip() for l in open(excludes)} - {''}
    for root in os.path.join(src, 'java'), os.path.join(module, '..', 'stubs', 'src'):
        for path in glob.glob(os.path.join(root, '**', '*.*'), recursive=True):
            rel = os.path.relpath(path, root)
            if rel in skip:
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy(path, os.path.join(out, rel))


def skin():
    """The skin file test01.skin: a plain APK of the skin's res, pinned to its own R.java's ids."""
    res = os.path.join(target, 'res')
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(os.path.join(src, 'res'), res)
    public_xml(res, project_ids()[0], [])
    run('aapt', 'package', '-f', '-M', os.path.join(src, 'AndroidManifest.xml'), '-I', FRAMEWORK, '-S', res,
        '-F', os.path.join(target, 'test01.skin'))


if __name__ == '__main__' and sys.argv[2:] == ['skin']:
    skin()
elif __name__ == '__main__':
    libs = unpack_aars()
    aapt(libs, project_ids()[1])
    aidl()
    copy_sources()
