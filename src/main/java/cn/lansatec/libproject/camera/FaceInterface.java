/*
 * Holds two abstract Serializable wrappers, ImageMirror and ImageAngle, each keeping one int
 * value, declaring named int constants and building toString from a string-table prefix loaded in
 * its static block.
 */
package cn.lansatec.libproject.camera;

import app.scanner.StringTable;

import java.io.Serializable;

public interface FaceInterface {

    /**
     * 图像镜像
     *
     */
    public static abstract class ImageMirror implements Serializable {
        /**
         * 无镜像
         */
        public static final int CW_IMG_MIRROR_NONE = 0;

        /**
         * 垂直镜像
         */
        public static final int CW_IMG_MIRROR_VER = 0;

        /**
         * 水平镜像
         */
        public static final int CW_IMG_MIRROR_HOR = 0;

        /**
         * 水平+垂直镜像
         */
        public static final int CW_IMG_MIRROR_HV = 0;


        /**
         * Fixed at construction and returned by getValue.
         */
        public final int value;

        static {
            // Loads the table before toString reads from it.
            StringTable.load(ImageMirror.class, 2128);
        }

        public ImageMirror(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        @Override
        public String toString() {
            // String-table prefix followed by the value.
            return StringTable.get(46469) + value;
        }

    }

    public static abstract class ImageAngle implements Serializable {
        public final int value;

        /**
         * 图像旋转0度
         */
        public static final int CW_IMG_ANGLE_0 = 0;

        /**
         * 图像旋转90度
         */
        public static final int CW_IMG_ANGLE_90 = 0;

        /**
         * 图像旋转180度
         */
        public static final int CW_IMG_ANGLE_180 = 0;

        /**
         * 图像旋转270度
         */
        public static final int CW_IMG_ANGLE_270 = 0;

        static {
            // Same loading as ImageMirror, with its own key.
            StringTable.load(ImageAngle.class, 2942);
        }

        public ImageAngle(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        @Override
        public String toString() {
            // String-table prefix followed by the value.
            return StringTable.get(72488) + value;
        }
    }

}
