/*
 * Lays out a grid of image cubes from a JSON template block. bindData reads the grid size and the
 * page, item and corner settings, then has converCubeList turn the style list into ordered Cube
 * objects. drawAllCubes renders those cubes into the MagicCube, and bindData sizes and margins the
 * MagicCube from the height it returns. topMargin, sideMargin and cornerRadius are written by
 * bindData before drawAllCubes reads them. magicCube is set only in initViews, so initViews must
 * run first.
 */
package com.mobile.mbank.template.magiccube.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.common.api.utils.WindowUtils;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.magiccube.view.Cube;
import com.mobile.mbank.template.magiccube.view.MagicCube;
import com.mobile.mbank.template.magiccube.view.MagicCubeLayoutParams;
import com.mobile.mbank.template.banner.RoundImageView;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

//动态魔方
public class TemplateMagicCubeAdapter extends FixedTemplateGroupAdapter {


    private MagicCube magicCube = null;

    int topMargin = 0;
    int sideMargin = 0;
    int cornerRadius = 0;

    /**
     * Orders the TreeMap of cube groups by ascending x.
     */
    class MapKeyComparator implements Comparator<Float> {

        @Override
        public int compare(Float lhs, Float rhs) {
            return lhs.compareTo(rhs);
        }
    }

    public TemplateMagicCubeAdapter(Context mContext, String key) {
        super(mContext, key);
    }

    @Override
    protected void bindData(CommonViewHolder viewHolder, JSONObject object) {
        int numX;
        int numY;///设置行列数
        float itemMargin = 0F;//内边距
        float pageTopBottomMargin = 0F;//页首页尾
        float pageLeftRightMargin = 0F;//左右边距
        JSONObject data = object.getJSONObject(DataParser.Parent.data);
        // The density value splits into the column count (first part) and the row count (second
        // part).
        String[] strings  = data.getString(DataParser.Parent.density).split(StringTable.decode(34505));//设置行列数

        numX = strings[0].isEmpty() ? 0 : Integer.parseInt(strings[0]);

        // With no columns nothing is laid out, and the MagicCube keeps the views and params it
        // already had.
        if(numX == 0){
            return;
        }

        numY= strings[1].isEmpty() ? 0 : Integer.parseInt(strings[1]);

        String pageTopBottom = object.getString(DataParser.Parent.pageTopBottomMargin);
        String pageLeftRight = object.getString(DataParser.Parent.pageLeftRightMargin);
        String itemmargin =  object.getString(DataParser.Parent.itemmargin);
        String radius =  object.getString(DataParser.Parent.borderRadius);
        // Empty strings count as zero; the values are in dp and are converted to px below.
        cornerRadius = radius.isEmpty() ? 0 : Integer.parseInt(radius);

        pageTopBottomMargin = pageTopBottom.isEmpty() ? 0 : Float.valueOf(pageTopBottom);
        pageLeftRightMargin = pageLeftRight.isEmpty() ? 0 : Float.valueOf(pageLeftRight);
        itemMargin = itemmargin.isEmpty() ? 0 : Float.valueOf(itemmargin);

        topMargin = dip2px(pageTopBottomMargin);
        sideMargin = dip2px(pageLeftRightMargin);
        int itemHalfMargin = dip2px(itemMargin) / 2;//魔方会对每个元素加margin，所以这里设置margin取得是整个元素content取半

        // Each cube later gets half the item margin on every side, so that half is taken off the
        // page margins to keep the outer gap at the page value. For example, a 10dp page margin
        // and an 8dp item margin at density 2.0 give 20 - 8 = 12px, and the cube adds its own 8px.
        // A page margin no larger than the half item margin becomes 0.
        topMargin = topMargin > itemHalfMargin ? topMargin-itemHalfMargin : 0;
        sideMargin = sideMargin > itemHalfMargin ? sideMargin-itemHalfMargin :  0;

        magicCube.setCubeNumX(numX);
        magicCube.setCubeNumY(numY);
        magicCube.removeAllViews();
        List<Cube> cubeList = converCubeList(object);

        //执行view渲染
       float cubeHeight =  drawAllCubes(cubeList);

       View view = magicCube;
        // The cast expects FrameLayout.LayoutParams from the MagicCube's parent; the height comes
        // from drawAllCubes, and both sides get the same margins.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = (int) cubeHeight;
        layoutParams.setMargins(sideMargin, topMargin, sideMargin, topMargin);

        view.setLayoutParams(layoutParams);

    }

    //将jsonarray转化为Cube list
    public List<Cube> converCubeList(JSONObject object){
        int numX;
        int numY;///设置行列数
        float itemMargin = 0F;//内边距
        JSONObject data = object.getJSONObject(DataParser.Parent.data);
        String densityStr  = data.getString(DataParser.Parent.density);//设置行列数
        String densitySplit = StringTable.decode(34506);
        String[] strings  = densityStr.split(densitySplit);
        numX = strings[0].isEmpty() ? 0 : Integer.parseInt(strings[0]);
        numY= strings[1].isEmpty() ? 0 : Integer.parseInt(strings[1]);
        String itemmargin =  object.getString(DataParser.Parent.itemmargin);
        itemMargin = itemmargin.isEmpty() ? 0 : Float.valueOf(itemmargin);
        JSONArray layoutData  = data.getJSONArray(DataParser.Parent.StyleInfoList);
        // Grouping cubes by x in a TreeMap makes the groups come out in ascending x order.
        Map<Float,List<Cube>> cubesBuffer = new TreeMap<Float, List<Cube>> (new MapKeyComparator());
        for (int i = 0; i < layoutData.size(); i++) {
            JSONObject itemno = null;
            // Only JSONException is caught; the failing item is logged and left out, since it
            // reaches the map only after all its fields are read.
            try {
                itemno = layoutData.getJSONObject(i);
                Cube item = new Cube();
                item.numX = numX;
                item.numY = numY;
                item.x = Integer.valueOf(itemno.getString(densitySplit));
                item.y = Integer.valueOf(itemno.getString(StringTable.decode(34507)));
                item.w = Integer.valueOf(itemno.getString(StringTable.decode(34508)));
                item.h = Integer.valueOf(itemno.getString(StringTable.decode(34509)));
                item.imageUrl = itemno.getString(StringTable.decode(34510));
                item.action = itemno.getJSONObject(StringTable.decode(34511));
                item.itemmargin =itemMargin;
                item.speech = itemno.getString(StringTable.decode(34512));
                if(cubesBuffer.containsKey(item.x)){
                    cubesBuffer.get(item.x).add(item);
                }else{
                    List<Cube> cubeList = new ArrayList<>();
                    cubeList.add(item);
                    cubesBuffer.put(item.x,cubeList);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //按 x 分组排序后，给每个 cube 编列号和行号
        List<Cube> cubeList = new ArrayList<>();
        int actualColumn = 0;//x
        // indexH is the rank of the distinct x value, not x itself, and indexV is the position
        // inside that x group after Collections.sort applies Cube's own ordering. For example, two
        // cubes at x=0 and one at x=2 get (0,0), (0,1) and (1,0).
        for(Map.Entry<Float,List<Cube>> entry:cubesBuffer.entrySet()){
            List<Cube> cubes = entry.getValue();
            Collections.sort(cubes);
            int actualRow = 0;
            for(Cube cube:cubes){
                cube.indexH = actualColumn;
                cube.indexV = actualRow;
                cubeList.add(cube);
                actualRow += 1;
            }
            actualColumn += 1;
        }

        return cubeList;
    }

    //cube view渲染，并返回魔方控件的高度px。
    public float drawAllCubes(List<Cube> cubes){
        float height = 0;
        // Returns 0 when the list is empty or the first cube reports no columns.
        if (cubes != null && cubes.size() > 0) {
            int maxHeight = 0;
            float columns = cubes.get(0).numX;
            if(columns == 0){
                return 0;
            }
            // maxHeight is the lowest bottom edge (y + h) over all cubes, counted in grid cells.
            for(Cube item:cubes) {

                float bottom = item.y + item.h;
                if (bottom > maxHeight) {
                    maxHeight = (int)bottom;
                }
            }
            int screenSize = WindowUtils.getScreenWidth(context);
            // Cells are square, so the height is the usable width per column times the rows used.
            // For example, a 1080px screen, 12px sideMargin, 4 columns and maxHeight 3 give (1080
            // - 24) * 3 / 4 = 792px.
            height = (float)(screenSize - sideMargin * 2) * maxHeight / columns;//魔方里每个cube高度和单元格宽度一致，所以height=单元格宽度(总宽度/此)*总行数
            for(final Cube cube:cubes){
                FrameLayout frameLayout = new FrameLayout(context);

                magicCube.addView(frameLayout,new MagicCubeLayoutParams(MagicCubeLayoutParams.MATCH_PARENT,MagicCubeLayoutParams.MATCH_PARENT,cube));
                RoundImageView imageView = new RoundImageView(context);

                imageView.setRadius(cornerRadius);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Without speech a fixed StringTable string is used; otherwise the speech is
                // followed by a StringTable suffix.
                imageView.setContentDescription(TextUtils.isEmpty(cube.speech) ? StringTable.decode(34513) : cube.speech+StringTable.decode(34514));
                frameLayout.addView(imageView);


                frameLayout.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        if (cube.action != null)
                            HandlerClick.push(context, cube.action);
                    }
                });
                // The image has params only after the addView above, which gives it default
                // FrameLayout params; reading them before that call would return null.
                FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                // Half the item margin on each side leaves one full item margin between
                // neighbouring cubes.
                int halfMargin=dip2px(cube.itemmargin) / 2;
                imageParams.setMargins(halfMargin, halfMargin, halfMargin, halfMargin);
                ImageUtil.loadImage(imageView, cube.imageUrl);
            }
        }
        return height;
    }


    @Override
    protected int getLayoutId(JSONObject object) {
        return R.layout.template_magiccube;
    }

    @Override
    protected void initViews(CommonViewHolder viewHolder, JSONObject object) {
        magicCube = (MagicCube) viewHolder.getView(R.id.template_magiccube_parent);
    }
    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    /**
     * Rounds dp to the nearest pixel with the adapter's context density; for example, 8dp at
     * density 2.75 is 8 * 2.75 + 0.5 = 22.5, truncated to 22.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
