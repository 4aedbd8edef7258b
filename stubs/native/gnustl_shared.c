/* Stand-in for the NDK's C++ runtime (libgnustl_shared) that ContourDetector loads before the scanner: the C
 * scanner in this directory needs nothing from it, so it is empty. */
