package com.sylavio.cc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import com.sylavio.cc.R;

import java.util.ArrayList;

/**
 * Three linked pickers for province, city and county. Each lower list is rebuilt from
 * AddressActivity.cityList using the selection above it.
 */
class ProvinceDialog {
    private Activity activity;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private String province = null;
    private String city = null;
    private String county = null;
    private ArrayList<String> ranges_1 = new ArrayList<String>();
    private ArrayList<String> ranges_2 = new ArrayList<String>();
    private ArrayList<String> ranges_3 = new ArrayList<String>();
    private NumberPicker provinceView;
    private NumberPicker cityView;
    private NumberPicker countyView;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    /**
     * Null arguments leave the field null. create() then replaces any value not found in its list
     * with that list's first entry.
     */
    public ProvinceDialog(Activity activity, String province, String city,
            String county) {
        this.activity = activity;
        if (province != null)
            this.province = province;
        if (city != null)
            this.city = city;
        if (county != null)
            this.county = county;
    }

    /**
     * The pickers are filled in order province, city, county. setRange2 reads province and
     * setRange3 reads city, so each field must be settled before the next list is built. If the
     * province list is empty, ranges_1.get(0) throws.
     */
    public AlertDialog create(
            DialogInterface.OnClickListener onClickListener) {

        builder = new AlertDialog.Builder(activity);
        builder.setTitle("请选择地址信息");
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_city,
                null, false);
        provinceView = (NumberPicker) view.findViewById(R.id.province);
        cityView = (NumberPicker) view.findViewById(R.id.city);
        countyView = (NumberPicker) view.findViewById(R.id.county);
        provinceView
                .setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        cityView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        countyView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        provinceView.setDisplayedValues(setRange1());
        provinceView.setMaxValue(ranges_1.size() - 1);
        if (ranges_1.contains(this.province)) {
            provinceView.setValue(ranges_1.indexOf(this.province));
        } else {
            this.province = ranges_1.get(0);
            provinceView.setValue(0);
        }
        cityView.setDisplayedValues(setRange2());
        cityView.setMaxValue(ranges_2.size() - 1);
        if (ranges_2.contains(this.city)) {
            cityView.setValue(ranges_2.indexOf(this.city));
        } else {
            this.city = ranges_2.get(0);
            cityView.setValue(0);
        }
        countyView.setDisplayedValues(setRange3());
        countyView.setMaxValue(ranges_3.size() - 1);
        if (ranges_3.contains(this.county)) {
            countyView.setValue(ranges_3.indexOf(this.county));
        } else {
            this.county = ranges_3.get(0);
            countyView.setValue(0);
        }
        provinceView.setOnValueChangedListener(provinceChangedListener);
        cityView.setOnValueChangedListener(cityChangedListener);
        countyView.setOnValueChangedListener(countyChangedListener);
        builder.setView(view);
        builder.setPositiveButton("完成", onClickListener);
        alertDialog = builder.create();
        return alertDialog;
    }

    private OnValueChangeListener provinceChangedListener = new OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker numberPicker, int oldV, int newV) {
            // NumberPicker.setValue does not fire this listener, so each change below is pushed
            // down by hand.
            province = "" + ranges_1.get(newV);
            // The range is shrunk before new values are set. setDisplayedValues rejects an array
            // shorter than the current range, for example 3 names while the max is still 9.
            cityView.setMaxValue(0);
            cityView.setDisplayedValues(setRange2());
            cityView.setMaxValue(ranges_2.size() - 1);
            cityView.setValue(0);
            city = "" + ranges_2.get(0);
            // Called directly so the county list follows the new first city.
            cityChangedListener.onValueChange(cityView, 0, 0);
        }
    };
    private OnValueChangeListener cityChangedListener = new OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker numberPicker, int oldV, int newV) {
            city = "" + ranges_2.get(newV);
            countyView.setMaxValue(0);
            countyView.setDisplayedValues(setRange3());
            countyView.setMaxValue(ranges_3.size() - 1);
            countyView.setValue(0);
            county = "" + ranges_3.get(0);
        }
    };
    private OnValueChangeListener countyChangedListener = new OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker numberPicker, int oldV, int newV) {
            county = "" + ranges_3.get(newV);
        }
    };

    private String[] setRange1() {
        ranges_1.clear();
        // Entries with sBelongCode 0 are provinces.
        for (City city : AddressActivity.cityList) {
            if (city.sBelongCode == 0) {
                ranges_1.add(city.sName);
            }
        }
        String[] temp = new String[ranges_1.size()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = ranges_1.get(i);
        }
        return temp;
    }

    private String[] setRange2() {
        int code = 0;
        ranges_2.clear();
        for (City city : AddressActivity.cityList) {
            // Only top-level entries match, and the first match wins. With no match, code stays 0
            // and the provinces themselves are listed.
            if (city.sName.equals(province) && city.sBelongCode == 0) {
                code = city.sCode;
                break;
            }
        }

        for (City city : AddressActivity.cityList) {
            if (city.sBelongCode == code) {
                ranges_2.add(city.sName);
            }
        }
        String[] temp = new String[ranges_2.size()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = ranges_2.get(i);
        }

        return temp;
    }

    private String[] setRange3() {
        int code = 0;
        ranges_3.clear();
        for (City city : AddressActivity.cityList) {
            // Only non-top-level entries match. A city name shared with a province resolves to the
            // city entry.
            if (city.sName.equals(this.city) && city.sBelongCode != 0) {
                code = city.sCode;
                break;
            }
        }
        for (City city : AddressActivity.cityList) {
            if (city.sBelongCode == code) {
                ranges_3.add(city.sName);
            }
        }
        // A city without counties shows the city itself
        if (ranges_3.size() == 0) {
            ranges_3.add(this.city);
        }
        String[] temp = new String[ranges_3.size()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = ranges_3.get(i);
        }
        return temp;
    }

}
