/*
 * Draws a camera frame held in an external OES texture through the AFilter hooks. It binds the
 * texture, caches one extra uniform location after building the program, and uploads a replaceable
 * 4x4 coordinate matrix after the base matrices.
 */
package cn.lansatec.libproject.camera.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.scanner.StringTable;

import java.util.Arrays;

public class OesFilter extends AFilter {

    private int coordMatrixLocation;
    /**
     * Starts as a 16-float copy of OM, so OM is unchanged by writes here; setCoordMatrix keeps the
     * caller's array itself.
     */
    private float[] coordMatrix = Arrays.copyOf(OM, 16);
    private final static String vertexShader = null;
    private static final String fragmentShader = null;

    // registers this class with the string table
    static {
        StringTable.initClass(OesFilter.class, 2644);
    }

    @Override
    protected void setSize(int w, int h) {

    }

    @Override
    protected void bindTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + getTextureType());
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, getTextureId());
        GLES20.glUniform1i(textureUniform, getTextureType());
    }

    @Override
    protected void initLocations() {
        createProgram(StringTable.get(27522), StringTable.get(27523));
        coordMatrixLocation = GLES20.glGetUniformLocation(program, StringTable.get(27524));
    }

    @Override
    protected void uploadCoordMatrix() {
        super.uploadCoordMatrix();

        // Transpose is false, so coordMatrix must be in column-major order.
        GLES20.glUniformMatrix4fv(coordMatrixLocation, 1, false, coordMatrix, 0);
    }

    public void setCoordMatrix(float[] coordMatrix) {
        this.coordMatrix = coordMatrix;
    }
}
