/* Stand-in for the Ant Cube renderer (a renderer that can't be had): the types the engine is written against; nothing renders. */
package com.antfin.cube.platform.handler;

public interface ICKExceptionHandler {
    void error(CKException exception);
}
