package cn.lansatec.libproject.camera.gl;

import android.opengl.GLES20;

/**
 * Base of the camera's GL filters: builds the shader program and keeps the texture it draws.
 */
public abstract class AFilter {
    /**
     * The identity matrix, the start value of every coordinate matrix.
     */
    public static final float[] OM = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};

    protected int program;
    protected int textureUniform;
    private int textureId;
    private int textureType;

    protected final void createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public final void create() {
        initLocations();
    }

    public final void draw() {
        GLES20.glUseProgram(program);
        bindTexture();
        uploadCoordMatrix();
    }

    public final void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public final int getTextureId() {
        return textureId;
    }

    public final void setTextureType(int textureType) {
        this.textureType = textureType;
    }

    public final int getTextureType() {
        return textureType;
    }

    protected void uploadCoordMatrix() {
    }

    protected abstract void setSize(int width, int height);

    protected abstract void bindTexture();

    protected abstract void initLocations();
}
