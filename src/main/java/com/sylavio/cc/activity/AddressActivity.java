package com.sylavio.cc.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylavio.cc.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 收货地址: the region (province, city, county) chosen with ProvinceDialog from the region list
 * res/raw/city.txt ("code,name,parent code" lines, parent 0 for a province).
 */
public class AddressActivity extends MyBasicActivity {
    static ArrayList<City> cityList = new ArrayList<City>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setTitle("收货地址");
        if (cityList.isEmpty()) {
            loadCities();
        }
        final TextView region = (TextView) findViewById(R.id.region);
        region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProvinceDialog dialog = new ProvinceDialog(AddressActivity.this, null, null, null);
                dialog.create(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        region.setText(dialog.getProvince() + " " + dialog.getCity() + " " + dialog.getCounty());
                    }
                }).show();
            }
        });
    }

    private void loadCities() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.city), "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.split(",");
                City city = new City();
                city.sCode = Integer.parseInt(parts[0]);
                city.sName = parts[1];
                city.sBelongCode = Integer.parseInt(parts[2]);
                cityList.add(city);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
