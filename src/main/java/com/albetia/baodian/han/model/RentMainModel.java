/*
 * Holds the two lists for the rental main screen: rentinlist of RentMainInModel and rentoutlist of
 * RentMainOutModel. Both are null until set, and the setters keep the given list objects.
 */
package com.albetia.baodian.han.model;

import java.util.ArrayList;

/**
 * 租房主界面Model
 * 
 */
public class RentMainModel {
	private ArrayList<RentMainInModel> rentinlist;
	private ArrayList<RentMainOutModel> rentoutlist;

	public ArrayList<RentMainOutModel> getRentoutlist() {
		return rentoutlist;
	}

	public void setRentoutlist(ArrayList<RentMainOutModel> rentoutlist) {
		this.rentoutlist = rentoutlist;
	}

	public ArrayList<RentMainInModel> getRentinlist() {
		return rentinlist;
	}

	public void setRentinlist(ArrayList<RentMainInModel> rentinlist) {
		this.rentinlist = rentinlist;
	}

}
