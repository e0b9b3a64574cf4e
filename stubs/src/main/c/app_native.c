/* Stand-in for the native library MyApplication's static block loads under its hidden name (token
 * 124524; the real library can't be had). The app calls no native method of it, so it is empty:
 * loading it is all the start needs. Built by stubs/pom.xml as lib124524.so. */
