#!/usr/bin/env python3
"""Writes src/main/res/layout/<layout>.xml for each view-binding class in
src/main/java/network/xyo/coin/databinding/, from the class itself: the layout it inflates, its root
type and every view it looks up (id and field type). The arrangement is the plainest that shows them:
root -> (ScrollView unless the layout holds a list or web view) -> vertical LinearLayout -> views;
a bound container whose id names a prefix (fooLayout, foo_layout, foo) holds the bound views whose
ids start with that prefix (a share_layout holds the title, message, image and amount). Text views get readable text from their id, buttons a word.
Usage: tools/gen-binding-layouts.py [BindingName ...]   (no names: every binding class)"""
import os, re, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java/network/xyo/coin/databinding')
OUT = os.path.join(ROOT, 'src/main/res/layout')

EXTRAS = os.path.join(ROOT, 'tools/layout-extras.txt')
ATTRS = {}  # (layout, id) -> extra attributes from tools/layout-extras.txt
FULL = {}  # simple type name -> class name in the layout (from the binding's imports)
BIG = {'ListView', 'WebView', 'MapView', 'SearchBottomSheetView', 'SearchPlaceBottomSheetView',
       'SearchCategoriesBottomSheetView', 'DecoratedBarcodeView'}
CONTAINERS = {'LinearLayout', 'RelativeLayout', 'FrameLayout', 'SwipeRefreshLayout'}
TEXTS = {'TextView', 'Button', 'StandardButton', 'EditText', 'CheckBox'}
SHARED = {'title', 'message', 'image', 'amount'}  # what a share_layout screenshot shows
# a text view with one of these words in its id acts as a button: it is drawn as one
BUTTON_WORDS = {'button', 'btn', 'done', 'cancel', 'ok', 'share', 'tab', 'close', 'next', 'later',
                'start', 'accept', 'deny', 'confirm', 'back', 'skip', 'continue', 'submit'}
SCROLLING = {'ListView', 'WebView', 'SwipeRefreshLayout'}


def parse(path):
    s = open(path).read()
    layout = re.search(r'inflater\.inflate\(R\.layout\.(\w+)', s).group(1)
    root = re.search(r'private final (\w+) rootView;', s).group(1)
    views = []  # (field, id, type, is_root)
    for m in re.finditer(r'id = R\.id\.(\w+);\s*(?://[^\n]*\n\s*)*(\w+) (\w+) = ViewBindings\.findChildViewById', s):
        views.append((m.group(3), m.group(1), m.group(2), False))
    m = re.search(r'(\w+) (\w+) = \((\w+)\) rootView;', s)
    root_id = None
    if m:
        root_id = re.sub(r'(?<=[a-z0-9])([A-Z])', r'_\1', m.group(2)).lower()
    n = s.count('ViewBindings.findChildViewById(rootView')
    assert n == len(views), (path, n, len(views))
    for imp in re.findall(r'^import ([\w.]+);', s, re.M):
        if not imp.startswith(('android.', 'androidx.annotation', 'androidx.viewbinding')):
            FULL.setdefault(imp.rsplit('.', 1)[1], imp)
    return layout, root, root_id, views


def words(ident):
    w = re.sub(r'(?<=[a-z0-9])([A-Z])', r' \1', ident).replace('_', ' ').split()
    return [x.lower() for x in w]


def label(ident, typ):
    w = words(ident)
    if typ in ('Button', 'StandardButton') or 'button' in w:
        rest = [x for x in w if x not in ('button', 'btn', 'id')]
        w = rest or w
    t = ' '.join(w)
    return t[:1].upper() + t[1:]


def norm(ident):
    return ident.replace('_', '').lower()


def base(ident):
    n = norm(ident)
    for suf in ('buttonlayout', 'layout', 'section', 'container', 'view'):
        if n.endswith(suf) and len(n) > len(suf) + 2:
            return n[:-len(suf)]
    return n


def tag(typ):
    return FULL.get(typ, typ)


def attrs_for(field, vid, typ, in_linear):
    a = ['android:id="@+id/%s"' % vid]
    wide = typ in BIG or typ in ('SwipeRefreshLayout', 'SeekBar', 'ProgressBar', 'EditText',
                   'LinearLayout', 'RelativeLayout', 'FrameLayout', 'Spinner', 'View')
    a.append('android:layout_width="%s"' % ('match_parent' if wide else 'wrap_content'))
    if typ in BIG:
        h = '300dp'
    elif typ == 'View':
        h = '2dp'
    elif typ in ('ImageView', 'AmbilWarnaSquare'):
        h = '40dp'
    else:
        h = 'wrap_content'
    if typ in ('ImageView', 'AmbilWarnaSquare'):
        a[1] = 'android:layout_width="40dp"'
    a.append('android:layout_height="%s"' % h)
    if typ in TEXTS:
        if typ == 'EditText':
            a.append('android:hint="%s"' % label(vid, typ))
        else:
            a.append('android:text="%s"' % label(vid, typ))
        if typ == 'TextView':
            a.append('android:textColor="@color/text_primary"')
            if BUTTON_WORDS & set(words(vid)):
                a.append('android:background="@drawable/text_button"')
                a.append('android:layout_margin="2dp"')
    if typ == 'ImageView':
        a.append('android:src="@drawable/placeholder_image"')
        a.append('android:contentDescription="%s"' % label(vid, typ))
    if typ == 'View':
        a.append('android:background="@color/divider"')
    if typ == 'ProgressBar' and not re.match(r'(?i)^(assets|loading)?_?progress$', vid):
        a.append('style="?android:attr/progressBarStyleHorizontal"')
        a.append('android:max="100"')
    if typ == 'LinearLayout':
        a.append('android:orientation="vertical"')
    if typ in ('LinearLayout', 'RelativeLayout', 'FrameLayout'):
        a.append('android:minHeight="8dp"')
    if typ in ('Button', 'StandardButton', 'TextView', 'CheckBox'):
        a.append('android:padding="4dp"')
    if typ == 'StandardButton':
        a.append('android:layout_margin="2dp"')
    return a


def build(layout, root, root_id, views, extras=(), row=False):
    bound = {v[1] for v in views}  # an extra naming a bound view only sets its parent
    vs = [v for v in views] + [(vid, vid, typ, False) for vid, typ, _ in extras if vid not in bound]
    byid = {v[1]: v for v in vs}
    parent = {}
    lists = [v[1] for v in vs if v[2] == 'ListView']
    for v in vs:
        best = None
        for g in vs:
            if g is v or g[2] not in CONTAINERS or g[2] == 'SwipeRefreshLayout':
                continue
            b = base(g[1])
            if len(b) < 4 or (len(b), len(norm(g[1]))) >= (len(base(v[1])), len(norm(v[1]))) \
                    or not norm(v[1]).startswith(b):
                continue
            key = (len(b), len(norm(g[1])))
            if best is None or key > best[0]:
                best = (key, g[1])
        if best:
            parent[v[1]] = best[1]
        elif v[1] in SHARED and 'share_layout' in byid:
            parent[v[1]] = 'share_layout'
    for vid, _, par in extras:
        if par:
            parent[vid] = par
    swipes = [v[1] for v in vs if v[2] == 'SwipeRefreshLayout']
    for s in swipes:
        free = [l for l in lists if l not in parent]
        if free:
            parent[free[0]] = s
    children = {}
    for v in vs:
        children.setdefault(parent.get(v[1]), []).append(v)
    scroll = not row and not any(v[2] in SCROLLING for v in vs)
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<!-- Generated by tools/gen-binding-layouts.py from %s: the views the code'
             ' looks up, plainly arranged. -->']
    source = []
    if views:
        source.append('databinding/' + camel(layout))
    if extras:
        source.append('tools/layout-extras.txt')
    lines[-1] = lines[-1] % ' and '.join(source)

    def emit(v, ind, ptype, prev):
        field, vid, typ, _ = v
        a = attrs_for(field, vid, typ, ptype == 'LinearLayout') + ATTRS.get((layout, vid), [])
        if ptype == 'RelativeLayout' and prev:
            a.append('android:layout_below="@id/%s"' % prev)
        kids = children.get(vid, [])
        sp = ' ' * ind
        if not kids:
            lines.append(sp + '<%s %s />' % (tag(typ), ('\n' + sp + '    ').join(a)))
            return
        lines.append(sp + '<%s %s>' % (tag(typ), ('\n' + sp + '    ').join(a)))
        if typ == 'FrameLayout':
            lines.append(sp + '    <LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical">')
            p = None
            for k in kids:
                emit(k, ind + 8, 'LinearLayout', p)
                p = k[1]
            lines.append(sp + '    </LinearLayout>')
        else:
            p = None
            for k in kids:
                emit(k, ind + 4, typ, p)
                p = k[1]
        lines.append(sp + '</%s>' % tag(typ))

    ra = ['xmlns:android="http://schemas.android.com/apk/res/android"']
    if root_id:
        ra.append('android:id="@+id/%s"' % root_id)
    ra += ['android:layout_width="match_parent"',
           'android:layout_height="%s"' % ('wrap_content' if row else 'match_parent'),
           'android:background="@color/screen_background"']
    if root == 'LinearLayout':
        ra.append('android:orientation="vertical"')
    lines.append('<%s %s>' % (tag(root), '\n    '.join(ra)))
    ind = 4
    if scroll:
        lines.append('    <ScrollView android:layout_width="match_parent" android:layout_height="match_parent">')
        ind = 8
    sp = ' ' * ind
    lines.append(sp + '<LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content"'
                 ' android:orientation="vertical" android:padding="8dp">')
    p = None
    for v in children.get(None, []):
        emit(v, ind + 4, 'LinearLayout', p)
        p = v[1]
    lines.append(sp + '</LinearLayout>')
    if scroll:
        lines.append('    </ScrollView>')
    lines.append('</%s>' % tag(root))
    return '\n'.join(lines) + '\n'


def camel(layout):
    return ''.join(x[:1].upper() + x[1:] for x in layout.split('_')) + 'Binding'


def read_extras():
    """layout -> (row, [(id, simple type, parent id or None)]) from tools/layout-extras.txt"""
    out = {}
    for line in open(EXTRAS):
        line = line.split('#', 1)[0].split()
        if not line:
            continue
        layout, row, views = line[0].rstrip(':'), False, []
        for item in line[1:]:
            if item == 'row':
                row = True
                continue
            if '@' in item.split(':', 1)[0]:
                vid, attr = item.split('@', 1)
                name, value = attr.split('=', 1)
                ATTRS.setdefault((layout, vid), []).append('android:%s="%s"' % (name, value))
                continue
            vid, rest = item.split(':', 1)
            typ, _, par = rest.partition('>')
            simple = typ.rsplit('.', 1)[-1]
            if '.' in typ:
                FULL[simple] = typ
            views.append((vid, simple, par or None))
        out[layout] = (row, views)
    return out


def main():
    names = sys.argv[1:] or sorted(f[:-5] for f in os.listdir(SRC) if f.endswith('Binding.java'))
    os.makedirs(OUT, exist_ok=True)
    extras = read_extras()
    done = set()
    for n in names:
        layout, root, root_id, views = parse(os.path.join(SRC, n + '.java'))
        row, more = extras.get(layout, (False, []))
        with open(os.path.join(OUT, layout + '.xml'), 'w') as f:
            f.write(build(layout, root, root_id, views, more, row))
        done.add(layout)
    for layout, (row, more) in sorted(extras.items()):
        if layout not in done and not sys.argv[1:]:
            with open(os.path.join(OUT, layout + '.xml'), 'w') as f:
                f.write(build(layout, 'LinearLayout', None, [], more, row))
            done.add(layout)
    print(len(done), 'layouts written')


if __name__ == '__main__':
    main()
