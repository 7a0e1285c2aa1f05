/*
 * Stand-in for the app's native library libAPKPatch.so, which can't be had. The app loads it at
 * start; the patch merge is done in Java (ApkMergeTask, bsdiff format), so it holds no natives.
 */
#include <jni.h>
