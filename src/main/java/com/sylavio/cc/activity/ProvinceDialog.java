/*
 * Shows a dialog with three linked NumberPickers for province, city and county, all filled from
 * the shared AddressActivity.cityList. Entries whose sBelongCode is 0 are provinces, and an
 * entry's children are the entries whose sBelongCode equals its sCode. The province, city and
 * county fields hold the current choice, and the getters read them, for example from the
 * positive-button listener. Scrolling one picker rebuilds the lists below it. create must run
 * before any listener fires, because the listeners use the picker views it assigns.
 */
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

class ProvinceDialog {
    private Activity activity;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private String province = null;
    private String city = null;
    private String county = null;
    private ArrayList<String> provinceNames = new ArrayList<String>();
    private ArrayList<String> cityNames = new ArrayList<String>();
    private ArrayList<String> countyNames = new ArrayList<String>();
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

    public ProvinceDialog(Activity activity, String province, String city,
            String county) {
        this.activity = activity;
        // A null argument leaves its field null, so create finds no match for it and falls back to
        // the first entry of that list.
        if (province != null)
            this.province = province;
        if (city != null)
            this.city = city;
        if (county != null)
            this.county = county;
    }

    /**
     * The pickers are filled in order province, city, county. setCityRange reads province and
     * setCountyRange reads city, so each field must be settled before the next list is built. If the
     * province list is empty, provinceNames.get(0) throws.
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
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so no
        // keyboard opens and values can only be scrolled, not typed.
        provinceView
                .setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        cityView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        countyView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // The picker's max starts at 0, so any non-empty array is accepted before the max is
        // raised to fit it.
        provinceView.setDisplayedValues(setProvinceRange());
        provinceView.setMaxValue(provinceNames.size() - 1);
        if (provinceNames.contains(this.province)) {
            provinceView.setValue(provinceNames.indexOf(this.province));
        } else {
            this.province = provinceNames.get(0);
            provinceView.setValue(0);
        }
        cityView.setDisplayedValues(setCityRange());
        cityView.setMaxValue(cityNames.size() - 1);
        if (cityNames.contains(this.city)) {
            cityView.setValue(cityNames.indexOf(this.city));
        } else {
            this.city = cityNames.get(0);
            cityView.setValue(0);
        }
        countyView.setDisplayedValues(setCountyRange());
        countyView.setMaxValue(countyNames.size() - 1);
        if (countyNames.contains(this.county)) {
            countyView.setValue(countyNames.indexOf(this.county));
        } else {
            this.county = countyNames.get(0);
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
            // The city picker's max is cut to 0 before the new names are set, because NumberPicker
            // rejects a displayed-values array shorter than its current range. Without this step,
            // a shorter city list would throw.
            province = "" + provinceNames.get(newV);
            cityView.setMaxValue(0);
            cityView.setDisplayedValues(setCityRange());
            cityView.setMaxValue(cityNames.size() - 1);
            cityView.setValue(0);
            city = "" + cityNames.get(0);
            // A setValue call made in code does not fire the listener, so the city listener is
            // called here by hand to rebuild the county list for the new first city.
            cityChangedListener.onValueChange(cityView, 0, 0);
        }
    };
    private OnValueChangeListener cityChangedListener = new OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker numberPicker, int oldV, int newV) {
            // Unlike the province listener, this sets county straight to the first entry, because
            // the county picker has nothing below it to refresh.
            city = "" + cityNames.get(newV);
            countyView.setMaxValue(0);
            countyView.setDisplayedValues(setCountyRange());
            countyView.setMaxValue(countyNames.size() - 1);
            countyView.setValue(0);
            county = "" + countyNames.get(0);
        }
    };
    private OnValueChangeListener countyChangedListener = new OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker numberPicker, int oldV, int newV) {
            county = "" + countyNames.get(newV);
        }
    };

    /**
     * Collects every top-level entry in list order. Both the name list and the returned array are
     * rebuilt on each call.
     */
    private String[] setProvinceRange() {
        provinceNames.clear();
        for (City city : AddressActivity.cityList) {
            if (city.sBelongCode == 0) {
                provinceNames.add(city.sName);
            }
        }
        String[] temp = new String[provinceNames.size()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = provinceNames.get(i);
        }
        return temp;
    }

    private String[] setCityRange() {
        int code = 0;
        cityNames.clear();
        for (City city : AddressActivity.cityList) {
            // Only top-level entries can match the province name. If none matches, code stays 0,
            // and the second loop then gathers the provinces themselves.
            if (city.sName.equals(province) && city.sBelongCode == 0) {
                code = city.sCode;
                break;
            }
        }

        for (City city : AddressActivity.cityList) {
            if (city.sBelongCode == code) {
                cityNames.add(city.sName);
            }
        }
        String[] temp = new String[cityNames.size()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = cityNames.get(i);
        }

        return temp;
    }

    private String[] setCountyRange() {
        int code = 0;
        countyNames.clear();
        for (City city : AddressActivity.cityList) {
            // Only non-top-level entries can match the city name, and the first one found is used.
            if (city.sName.equals(this.city) && city.sBelongCode != 0) {
                code = city.sCode;
                break;
            }
        }
        for (City city : AddressActivity.cityList) {
            if (city.sBelongCode == code) {
                countyNames.add(city.sName);
            }
        }
        // A city without counties shows the city itself
        if (countyNames.size() == 0) {
            // This fallback keeps countyNames non-empty, so countyNames.get(0) in create and in
            // the city listener cannot fail.
            countyNames.add(this.city);
        }
        String[] temp = new String[countyNames.size()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = countyNames.get(i);
        }
        return temp;
    }

}
