/* Stand-in for the native libraries the app's start loads under hidden names (the real ones can't
 * be had): token 124524 (MyApplication's static block) and token 29585 (the keyboard SDK library
 * DalreliaInit's static block loads when the home screen starts its background tasks). The app
 * calls no native method of either, so this is empty: loading is all the start needs. Built by
 * stubs/pom.xml as lib124524.so and lib29585.so. */
