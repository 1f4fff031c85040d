/*
 * Builds a three-level province, city and area picker from a raw JSON resource and reports the
 * user's choice either as indices or as text. The constructor fills three parallel lists through
 * initData before handing them to OptionsPickerView. options2Items and options3Items are indexed
 * first by province position and then by city position. findSelect maps a free-text address back
 * onto those indices, and setSelect pushes them into the picker before show is called.
 */
package com.miterix.androidhelper.dialog.address;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miterix.androidhelper.R;
import com.miterix.androidhelper.utils.LogUtils;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddrDialog {
    private static final String TAG = "AddrDialog";
    private Context mContext;
    private OptionsPickerView pvOptions;
    /**
     * Top level of the picker; each entry holds only a province name, while its cities and areas
     * sit at the same index in the two lists below.
     */
    private ArrayList<Province> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Indices written by findSelect and read by setSelect; they keep their previous values when
     * findSelect gets an empty address.
     */
    private int select1;
    private int select2;
    private int select3;
    private OnOptionsSelectListenerText mOnOptionsSelectListenerText;

    public AddrDialog(Context context) {
        this.mContext = context;
        // 初始化
        pvOptions = new OptionsPickerView(context);
        // 初始化选项数据
        initData();
        // 设置三级联动效果
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        // 设置标题
        pvOptions.setTitle("选择城市");
        // 设置是否循环滚动
        pvOptions.setCyclic(false, false, false);
    }

    /**
     * Joins the names at the given indices with slashes; for example, indices 0, 1, 2 give the
     * first province, its second city and that city's third area as "province/city/area". Each
     * index must be in range for its list.
     */
    public String getAddr(int options1, int option2, int options3) {
        //返回的分别是三个级别的选中位置
        String tx = options1Items.get(options1).getPickerViewText()
                + "/" + options2Items.get(options1).get(option2)
                + "/" + options3Items.get(options1).get(option2).get(options3);
        LogUtils.d(TAG, "getAddr: " + tx);
        return tx;
    }

    /**
     * 设置选项选择监听（回调选中位置）
     *
     * @param optionsSelectListener
     */
    public void setOnoptionsSelectListener(OptionsPickerView.OnOptionsSelectListener optionsSelectListener) {
        pvOptions.setOnoptionsSelectListener(optionsSelectListener);
    }

    /**
     * 设置选项选择监听（回调选中文字）
     *
     * @param onOptionsSelectListenerText
     */
    public void setOnOptionsSelectListenerText(OnOptionsSelectListenerText onOptionsSelectListenerText) {
        mOnOptionsSelectListenerText = onOptionsSelectListenerText;
        // Wraps the index callback so the text listener receives names instead of positions.
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                LogUtils.d(TAG, "onOptionsSelect: " + options1 + "-" + option2 + "-" + options3);
                if (mOnOptionsSelectListenerText != null) {
                    String op3 = "";
                    // Clamps a city index past the end of this province's city list to its last
                    // city; for example, with 4 cities an index of 5 becomes 3.
                    if(option2 + 1 > options3Items.get(options1).size()) {
                        option2 = options3Items.get(options1).size() - 1;
                    }
                    // The area is left as an empty string when the city has no area at that index,
                    // such as a city whose JSON entry listed no areas.
                    if(options3Items.get(options1).get(option2) != null && options3Items.get(options1).get(option2).size() > options3) {
                        op3 = options3Items.get(options1).get(option2).get(options3);
                    }
                    mOnOptionsSelectListenerText.onOptionsSelect(
                            options1Items.get(options1).getPickerViewText(),
                            options2Items.get(options1).get(option2),
                            op3
                    );
                }
            }
        });
    }

    /**
     * Reads the whole raw resource into one buffer sized by available() and decodes it with the
     * platform default charset. An empty read or any exception yields an empty string, and an
     * exception is also logged.
     */
    public static String getResString(Context context, int resId) {
        InputStream fis = context.getResources().openRawResource(resId);
        String s = "";
        try {
            int available = fis.available();
            byte[] buffer = new byte[available];
            int readCount = fis.read(buffer);
            s = new String(buffer);
            fis.close();
            if (readCount <= 0) {
                s = "";
            }
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
            s = "";
        }
        return s;
    }

    /**
     * Flattens the parsed list into the three picker lists: for province i, options2Items.get(i)
     * holds its city names and options3Items.get(i).get(j) holds the area names of city j.
     */
    private void initData() {
        // 读取城市数据
        String json = getResString(mContext, R.raw.citylist);
        Type listType = new TypeToken<ArrayList<Province>>() {
        }.getType();
        ArrayList<Province> list = new Gson().fromJson(json, listType);
        for (int i = 0; i < list.size(); i++) {
            // A fresh Province built from the state name alone is stored, so the first level
            // carries no city data.
            options1Items.add(new Province(list.get(i).getState()));
            List<Province.CitiesBean> cities = list.get(i).getCities();
            ArrayList<String> city = new ArrayList<>();
            ArrayList<ArrayList<String>> op3_city = new ArrayList<>();
            for (int j = 0; j < cities.size(); j++) {
                city.add(cities.get(j).getCity());

                List<String> areas = cities.get(j).getAreas();
                ArrayList<String> options3Items_item = new ArrayList<String>();
                // A city with null or empty areas still gets an empty list, which keeps city and
                // area indices aligned.
                if (areas != null && areas.size() != 0) {
                    for (int k = 0; k < areas.size(); k++) {
                        options3Items_item.add(areas.get(k));
                    }
                }
                op3_city.add(options3Items_item);
            }
            options2Items.add(city);
            options3Items.add(op3_city);
        }
    }

    /**
     * Picks the first province whose name appears in addr and, within it, the first city whose
     * name appears; a province with no matching city is passed over. Areas are then tried in
     * order, and if none matches, the area index stays 0.
     */
    public void findSelect(String addr) {
        if (TextUtils.isEmpty(addr)) {
            return;
        } else {
            select1 = 0;
            select2 = 0;
            select3 = 0;
        }
        for (int i = 0; i < options1Items.size(); i++) {
            if (addr.contains(options1Items.get(i).getPickerViewText())) {
                for (int j = 0; j < options2Items.get(i).size(); j++) {
                    if (addr.contains(options2Items.get(i).get(j))) {
                        select1 = i;
                        select2 = j;
                        if (options3Items == null) {
                            return;
                        }
                        for (int k = 0; k < options3Items.get(i).get(j).size(); k++) {
                            String area = options3Items.get(i).get(j).get(k);
                            if (TextUtils.isEmpty(area)) {
                                continue;
                            }
                            // Strips every 县, 市, 区 and 镇 character so that an address written
                            // without the suffix still matches; for example, 海淀区 also matches on
                            // 海淀.
                            String areaShort = area.replace("县", "")
                                    .replace("市", "")
                                    .replace("区", "")
                                    .replace("镇", "");
                            if (addr.contains(area) || addr.contains(areaShort)) {
                                select3 = k;
                                return;
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Must run before show for the preset to appear. With an empty address, the picker receives
     * whatever indices were found last, initially 0, 0, 0.
     */
    public void setSelect(String addr) {
        findSelect(addr);
        pvOptions.setSelectOptions(select1, select2, select3);
    }

    /**
     * show dialog
     */
    public void show() {
        pvOptions.show();
    }

    public interface OnOptionsSelectListenerText {
        void onOptionsSelect(String province, String city, String area);
    }
}
