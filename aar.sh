#!/bin/sh
# Run by Maven at generate-sources: puts the classes of each AAR on the class path (test-only AARs
# on the test class path) and has aapt make R and the resource table from the app's and the AARs' res.
set -e
t=target
res=
packages=
mkdir -p $t/classes $t/test-classes $t/r
for aar in $t/aar-all/*.aar; do
    name=$(basename $aar .aar)
    dir=$t/aar-unpacked/$name
    rm -rf $dir && mkdir -p $dir
    unzip -q $aar -d $dir
    out=$t/test-classes
    if [ -e $t/aar/$name.aar ]; then
        out=$t/classes
        [ -d $dir/res ] && res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
    fi
    [ -f $dir/classes.jar ] && unzip -qo $dir/classes.jar -d $out
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/resources.ap_ \
    --extra-packages "${packages#:}"
