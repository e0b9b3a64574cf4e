package com.mobile.mbank.template.magiccube.view;

import android.view.ViewGroup;

/**
 * Layout params of a magic cube child: the cube it shows.
 */
public class MagicCubeLayoutParams extends ViewGroup.LayoutParams {
    public final Cube cube;

    public MagicCubeLayoutParams(int width, int height, Cube cube) {
        super(width, height);
        this.cube = cube;
    }
}
