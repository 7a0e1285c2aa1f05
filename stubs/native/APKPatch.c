/*
 * Stand-in for the app's native library libAPKPatch.so, which can't be had. The app loads it at
 * start; it holds no natives yet.
 */
#include <jni.h>
