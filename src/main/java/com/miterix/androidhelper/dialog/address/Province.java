/*
 * Data bean for one province of the city list: state names it and is the text the picker shows,
 * and each CitiesBean holds a city name and its area names.
 */
package com.miterix.androidhelper.dialog.address;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 省份 (raw/citylist: [{"state":..,"cities":[{"city":..,"areas":[..]}]}]).
 */
public class Province implements IPickerViewData {
    private String state;
    private List<CitiesBean> cities;

    public Province() {
    }

    /**
     * Builds a province with a name only; getCities then returns null.
     */
    public Province(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public List<CitiesBean> getCities() {
        return cities;
    }

    @Override
    public String getPickerViewText() {
        return state;
    }

    public static class CitiesBean {
        private String city;
        private List<String> areas;

        public String getCity() {
            return city;
        }

        public List<String> getAreas() {
            return areas;
        }
    }
}
