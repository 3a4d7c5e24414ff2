#!/bin/bash
# Called by Maven after antrun's kotlinc and javac: prints their errors as "[ERROR] <abs path>: (line, col) message"
# lines (the form ../shared/compile-errors reads) and fails the build when either compiler reported an error.
cd "$(dirname "$0")"
k=target/kotlinc.log j=target/javac.log
sed -nE "s#^([^ :]+\.(kt|java)):([0-9]+):([0-9]+): error: (.*)#[ERROR] $PWD/\1: (\3, \4) \5#p; s#^error: (.*)#[ERROR] kotlinc: \1#p" $k 2>/dev/null
sed -nE "s#^(/[^ :]+\.java):([0-9]+): error: (.*)#[ERROR] \1:[\2,1] \3#p" $j 2>/dev/null
! grep -qE '(^|: )error: ' $k $j 2>/dev/null
