/* Stands in for a native library that can't be had (a vendor engine): an empty shared library
 * that loads, so System.loadLibrary succeeds. The Java stand-ins do the rest. */
