/*
 * Loads a province, city and area tree from an asset JSON file into three parallel static lists,
 * shows a three-column picker over them, and converts between picker indices and a
 * "province-city-area" string. initJsonData must run before showPicker, because the picker and its
 * selection callback index these lists; until then resolveAddress returns {0,0,0}. The lists are
 * shared by every caller: initJsonData clears them before parsing, while parseJson on its own only
 * appends. resolveAddress undoes normalizeAddress by matching the province exactly, then the city,
 * then the area with aliases, and falls back one step at a time.
 */
package com.norvanex.zhunzhun.customview;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.norvanex.zhunzhun.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaView {
    /**
     * Replaced by each showPicker call, so it refers only to the most recent picker.
     */
    public static OptionsPickerView pvOptions;
    /**
     * Index p here lines up with cityList.get(p) and districtList.get(p), and
     * districtList.get(p).get(c) holds the areas of city c; parseJson adds to all three together
     * so the indices stay in step.
     */
    public static ArrayList<String> provinceBeanList = new ArrayList<>();
    public static ArrayList<List<String>> cityList = new ArrayList<>();
    public static ArrayList<List<List<String>>> districtList = new ArrayList<>();
    /**
     * Working references that parseJson reassigns for each province and city; after parsing they
     * point at the last lists built.
     */
    public static ArrayList<List<String>> districts;
    public static ArrayList<String> district;
    public static ArrayList<String> cities;
    private String region;
    private HashMap<String, String> map;
    private String authorization;
    private String uid;
    private Callback callback;

    /**
     * An empty area falls back to the raw city name, and a wrapper city is replaced by the
     * province. For example, ("北京市", "市辖区", "东城区") gives "北京市-北京市-东城区", while ("X", "县", "") gives
     * "X-X-县".
     */
    public static String normalizeAddress(String province, String city, String area) {
        String resolvedArea = TextUtils.isEmpty(area) ? city : area;
        return province + "-" + normalizeCityName(province, city) + "-" + resolvedArea;
    }

    /**
     * Only the five exact names in isWrapperCityName are replaced; every other name, including
     * null, is returned unchanged.
     */
    public static String normalizeCityName(String province, String city) {
        if (isWrapperCityName(city)) {
            return province;
        }
        return city;
    }

    /**
     * Exact string matches only; null returns false because the literal is the receiver of equals.
     */
    public static boolean isWrapperCityName(String city) {
        return "市辖区".equals(city)
                || "县".equals(city)
                || "省直辖县级行政区划".equals(city)
                || "自治区直辖县级行政区划".equals(city)
                || "自治区直辖县级行政区".equals(city);
    }

    /**
     * 莱芜市 is the only name mapped; resolveAddress uses this only for the city lookup, not for the
     * wrapper or province checks.
     */
    public static String mappedCityName(String city) {
        if ("莱芜市".equals(city)) {
            return "济南市";
        }
        return city;
    }

    /**
     * Builds fallback names by swapping the last character. For example, "东城区" gives ["东城新区",
     * "东城街道"] and "X县" gives ["X市", "X区"]. Because the branches test different final characters,
     * at most one branch applies. An empty or null name, or a name ending in 新区, yields an empty
     * list.
     */
    public static List<String> areaAliases(String area) {
        List<String> aliases = new ArrayList<>();
        if (TextUtils.isEmpty(area)) {
            return aliases;
        }
        if (area.endsWith("区") && !area.endsWith("新区")) {
            String prefix = area.substring(0, area.length() - 1);
            aliases.add(prefix + "新区");
            aliases.add(prefix + "街道");
        }
        if (area.endsWith("县")) {
            String prefix = area.substring(0, area.length() - 1);
            aliases.add(prefix + "市");
            aliases.add(prefix + "区");
        }
        if (area.endsWith("市")) {
            aliases.add(area.substring(0, area.length() - 1) + "区");
        }
        if (area.endsWith("镇")) {
            aliases.add(area.substring(0, area.length() - 1) + "街道");
        }
        return aliases;
    }

    /**
     * An exact match wins; otherwise the aliases are tried in the order areaAliases lists them,
     * and the first hit is returned.
     */
    public static int indexOfArea(List<String> areas, String area) {
        int index = areas.indexOf(area);
        if (index >= 0) {
            return index;
        }
        for (String alias : areaAliases(area)) {
            index = areas.indexOf(alias);
            if (index >= 0) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Scans cities in list order and returns {cityIndex, areaIndex} for the first city whose areas
     * contain the name or an alias, so an area name shared by two cities resolves to the earlier
     * one; returns null when nothing matches. districts must have at least as many entries as
     * cities.
     */
    public static int[] findAreaInProvince(List<String> cities, List<List<String>> districts, String area) {
        for (int i = 0; i < cities.size(); i++) {
            int index = indexOfArea(districts.get(i), area);
            if (index >= 0) {
                return new int[]{i, index};
            }
        }
        return null;
    }

    /**
     * Always returns a three-element array, never null, that is ready for setSelectOptions; each
     * failed stage falls back to a less specific result rather than failing.
     */
    public static int[] resolveAddress(String address) {
        int[] options = new int[]{0, 0, 0};
        if (TextUtils.isEmpty(address) || provinceBeanList.isEmpty()) {
            return options;
        }
        // String.split drops trailing empty strings, so "a-b-" yields two parts and the default; a
        // name that itself contains "-" also breaks the three-part check.
        String[] parts = address.split("-");
        if (parts.length != 3) {
            return options;
        }
        String province = parts[0];
        String city = parts[1];
        String area = parts[2];

        // The province must match exactly; an unknown province gives {0,0,0}.
        int p = provinceBeanList.indexOf(province);
        if (p < 0) {
            return options;
        }

        List<String> cities = cityList.get(p);
        List<List<String>> districts = districtList.get(p);

        int c = cities.indexOf(mappedCityName(city));
        // A wrapper name, or a city equal to the province, is not trusted as a real city, because
        // normalizeAddress writes the province in the city slot for wrapper cities; such addresses
        // go on to the area search across all cities.
        boolean cityFound = c >= 0 && !isWrapperCityName(city) && !city.equals(province);
        if (cityFound) {
            int a = indexOfArea(districts.get(c), area);
            if (a >= 0) {
                return new int[]{p, c, a};
            }
        }

        // Covers areas listed under a different city than the one written in the address, for
        // example "北京市-北京市-东城区" after the province name was written in the city slot.
        int[] crossCityMatch = findAreaInProvince(cities, districts, area);
        if (crossCityMatch != null) {
            return new int[]{p, crossCityMatch[0], crossCityMatch[1]};
        }

        // The city is known but the area is not, so the first area of that city is selected.
        if (c >= 0) {
            return new int[]{p, c, 0};
        }

        // When the city slot held a wrapper name or the province name, this selects the city entry
        // named 市辖区 if the province has one.
        int wrapperCityIndex = cities.indexOf("市辖区");
        if (wrapperCityIndex >= 0 && (isWrapperCityName(city) || city.equals(province))) {
            return new int[]{p, wrapperCityIndex, 0};
        }

        // Only the province matched.
        return new int[]{p, 0, 0};
    }


    //设置返回数据的回掉
    public void callback(Callback callback) {
        // showPicker takes its callback as a parameter and does not read this field.
        this.callback = callback;


    }


    /**
     * If the asset cannot be read, getJson returns an empty string, parsing it throws a
     * JSONException that parseJson catches, and the lists stay empty.
     */
    public static void initJsonData(Context context) {

        String JsonData = getJson("province.json", context);//获取assets目录下的json文件数据

        //清空省数据
        provinceBeanList.clear();

        //清空城市和地区数据
        cityList.clear();
        districtList.clear();

        parseJson(JsonData);

    }

    /**
     * Appends to the static lists without clearing them, so calling it twice directly duplicates
     * every province.
     */
    public static void parseJson(String jsonData) {
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data = jsonArray.optJSONObject(i);
                // Entries that are not objects, or that have no city array, are skipped before
                // anything is added, so the three lists stay aligned.
                if (data == null) {
                    continue;
                }
                JSONArray cityArray = data.optJSONArray("city");
                if (cityArray == null) {
                    continue;
                }
                // A missing name throws before the province is added; the catch then stops the
                // whole parse but keeps the provinces added so far.
                String province = data.getString("name");
                provinceBeanList.add(province);
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                //遍历该省份的所有城市
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject city = cityArray.optJSONObject(j);
                    String cityName = city.optString("name");
                    cities.add(cityName);
                    district = new ArrayList<>();
                    // This local shadows the static districtList, so inside this block the name
                    // refers to the JSON array.
                    JSONArray districtList = city.optJSONArray("area");
                    // A city with no areas gets its own name as its only area, so every third
                    // picker column has at least one entry.
                    if (districtList == null || districtList.length() == 0) {
                        //没有地区数据时，用城市名作为地区
                        district.add(cityName);
                    } else {
                        //该城市所有地区
                        for (int k = 0; k < districtList.length(); k++) {
                            String areaName = districtList.getString(k);
                            district.add(areaName);
                        }
                    }
                    districts.add(district);
                }
                // The local array is out of scope here, so this adds to the static districtList.
                districtList.add(districts);
                cityList.add(cities);

            }

        } catch (JSONException e) {

            e.printStackTrace();
        }


    }


    /**
     * Preselects the indices that resolveAddress finds for lastAddress; an empty or unmatched
     * address opens at the first entry of each column.
     */
    public static void showPicker(Context context, Callback callback, String lastAddress) {

        int[] p = resolveAddress(lastAddress);
        int province = p[0];
        int city = p[1];
        int area = p[2];

        pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String adName = AreaView.normalizeAddress(
                        provinceBeanList.get(options1),
                        cityList.get(options1).get(options2),
                        districtList.get(options1).get(options2).get(options3));
                callback.onSuccess(adName);
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(14)//确定和取消文字大小
                .setSubmitColor(0xFF61567D)//确定按钮文字颜色
                .setCancelColor(0xFF9B91A7)//取消按钮文字颜色
                .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                .setTextColorCenter(0xFF1C1B1E)//中心区域文字颜色
                .setTextColorOut(0xFF999999)//其它区域文字颜色
                .setDividerColor(0xFFEEEEEE)//分割线颜色
                .setBackgroundId(context.getResources().getColor(R.color.transparent_75))//设置外部遮罩颜色
                .setContentTextSize(16)//滚轮文字大小
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(province, city, area)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isRestoreItem(false)//切换时是否还原，设置默认选中第一项。
                .isAlphaGradient(true)//透明度渐变
                .setLineSpacingMultiplier(1.6f)//行间距
                .build();
        // The picker gets the same static lists that onOptionsSelect reads, so the selected
        // indices always refer to the data on display.
        pvOptions.setPicker(provinceBeanList, cityList, districtList);

        pvOptions.show();

    }




    /**
     * Receives the "province-city-area" string built by normalizeAddress.
     */
    public interface Callback {
        public void onSuccess(String name);
    }

    /**
     * get json data from assets json file
     */
    public static String getJson(String fileName, Context context) {

        // readLine strips line endings and the lines are joined with nothing between them; JSON
        // text does not depend on those breaks.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // try-with-resources closes the reader, and with it the asset stream, even when a read
            // fails; a partial read is still returned.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
                String line;
                while ((line = br.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();

    }

}
