/*
 * Stand-in for CityPickerView (liji.library.dev:citypickerview): a dialog of three wheels (province, city, district)
 * filled from a small data file shipped with the app, the raw resource citypicker_data
 * ([{"name":province,"city":[{"name":city,"area":[district,...]}]}]).
 */
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.Scanner;

public class CityPickerView {
    private Context context;
    private JSONArray provinces;
    private CityConfig config;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
        int id = context.getResources().getIdentifier("citypicker_data", "raw", context.getPackageName());
        // Unlike the library, which brings its own region data, this stub needs the app's
        // citypicker_data resource and throws IllegalStateException at init when it is missing or
        // unreadable.
        try (InputStream in = context.getResources().openRawResource(id)) {
            provinces = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new IllegalStateException("city data unreadable", e);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final NumberPicker province = new NumberPicker(context);
        final NumberPicker city = new NumberPicker(context);
        final NumberPicker district = new NumberPicker(context);
        LinearLayout wheels = new LinearLayout(context);
        for (NumberPicker p : new NumberPicker[]{province, city, district}) {
            wheels.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        String[] names = new String[provinces.length()];
        int first = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.optJSONObject(i).optString("name");
            if (config != null && names[i].equals(config.province)) first = i;
        }
        fill(province, names, first);
        fillCities(city, district, first);
        province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(city, district, newVal);
            }
        });
        city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts(district, province.getValue(), newVal);
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(context).setView(wheels)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener == null) return;
                        String[] c = city.getDisplayedValues();
                        String[] a = district.getDisplayedValues();
                        listener.onSelected(new ProvinceBean(province.getDisplayedValues()[province.getValue()]),
                                new CityBean(c[city.getValue()]), new DistrictBean(a[district.getValue()]));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onCancel();
                    }
                }).create();
        dialog.show();
        if (config != null && config.confirmTextColor != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(config.confirmTextColor));
        }
    }

    private void fillCities(NumberPicker city, NumberPicker district, int p) {
        JSONArray cities = provinces.optJSONObject(p).optJSONArray("city");
        String[] names = new String[cities.length()];
        for (int i = 0; i < names.length; i++) names[i] = cities.optJSONObject(i).optString("name");
        fill(city, names, 0);
        fillDistricts(district, p, 0);
    }

    private void fillDistricts(NumberPicker district, int p, int c) {
        JSONArray areas = provinces.optJSONObject(p).optJSONArray("city").optJSONObject(c).optJSONArray("area");
        String[] names = new String[areas.length()];
        for (int i = 0; i < names.length; i++) names[i] = areas.optString(i);
        fill(district, names, 0);
    }

    private static void fill(NumberPicker picker, String[] values, int selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(selected);
    }
}
