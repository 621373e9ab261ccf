#!/usr/bin/env bash
# Copies the app's sources into the folder the compilers read, leaving out the files that can't compile yet.
# usage: stage-sources.sh <src-dir> <dest-dir> <left-out-list>
#   <left-out-list>: one glob a line, relative to <src-dir> ('*' crosses folders); '!glob' takes a file back in;
#   '#' starts a comment. The README names each left-out file and why.
set -euo pipefail
src=${1%/}; dest=$2; list=$3
rm -rf "$dest"; mkdir -p "$dest"
pats=()
[ -f "$list" ] && while IFS= read -r l; do l=${l%%#*}; l=${l%"${l##*[![:space:]]}"}; [ -n "$l" ] && pats+=("$l"); done < "$list"
n=0; left=0
while IFS= read -r -d '' f; do
  rel=${f#"$src"/}; out=0
  for p in "${pats[@]+"${pats[@]}"}"; do
    if [[ $p == !* ]]; then [[ $rel == ${p#!} ]] && out=0; else [[ $rel == $p ]] && out=1; fi
  done
  if [ $out -eq 1 ]; then left=$((left+1)); continue; fi
  mkdir -p "$dest/$(dirname "$rel")"; cp -p "$f" "$dest/$rel"; n=$((n+1))
done < <(find "$src" -type f \( -name '*.java' -o -name '*.kt' \) -print0)
echo "stage-sources: $n files staged, $left left out"
