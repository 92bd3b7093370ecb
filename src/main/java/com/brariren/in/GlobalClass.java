/*
 * Keeps customer and order details in the single Application object so every activity reads and
 * writes the same values through these getters and setters. The values live only in memory for the
 * life of the process, and nothing here saves them. Some fields get defaults: first name, middle
 * name and phone number start empty, both flags start false, and grand total and image name start
 * as "0"; the others stay null until a setter runs. No setter checks its input.
 */
package com.brariren.in;

import android.app.Application;

public class GlobalClass extends Application {
	
	private String strFirstName = "";
	private String strMiddleName = "";
	private String strLastName;
	/**
	 * Boxed Boolean: if a caller stores null, unboxing the getter's result into a boolean throws.
	 */
	private Boolean enableAddBtn = false;
	private Boolean u_selection = false;
	private String strAddress;
	private String strCity;
	private String strPincode;
	private String strPhnNo = "";
	private String strEmail;
	private String order_id;
	/**
	 * The total is kept as text, so callers must parse it before any arithmetic; the default "0"
	 * parses to 0.
	 */
	private String grand_total="0";
	private String imgName="0";
	private String price_New;
	private String qty_New;
	private String discriptionNew;
	private String medicineNew;
		
	 public String getimgName() {
		   return this.imgName;
		  }
		
	/**
	 * Setter prefixes vary here (seta, Set, Seta), so match the exact name when calling.
	 */
	public void setaimgName(String aimgName) {
		  this.imgName = aimgName;
	}
	
	public String getGrandTotal() {
		   return this.grand_total;
		  }
		
	public void setaGrandTotal(String aGrandTotal) {
		  this.grand_total = aGrandTotal;
	}
	
	public String getmedicineNew() {
		   return this.medicineNew;
		  }
		
	public void setamedicineNew(String amedicineNew) {
		  this.medicineNew = amedicineNew;
	}
	
	public String getprice_New() {
		   return this.price_New;
		  }
		
	public void setaprice_New(String aprice_New) {
		  this.price_New = aprice_New;
	}
	
	public String getdiscriptionNew() {
		   return this.discriptionNew;
		  }
		
	public void setadiscriptionNew(String adiscriptionNew) {
		  this.discriptionNew = adiscriptionNew;
	}
	
	public String getqty_New() {
		   return this.qty_New;
		  }
		
	public void setaqty_New(String aqty_New) {
		  this.qty_New = aqty_New;
	}
	
	public Boolean getU_selection() {
		   return this.u_selection;
		  }
		
	public void setaU_selection(Boolean aU_selection) {
		  this.u_selection = aU_selection;
	}
	
	public Boolean getAddBtnStatus() {
	   return this.enableAddBtn;
	  }
	
	public void setaAddBtnStatus(Boolean aEnableStatus) {
	  this.enableAddBtn = aEnableStatus;
	}
	
	public String getFirstName() {
		   return this.strFirstName;
		  }
		
	public void setaFirstName(String aFirstName) {
		  this.strFirstName = aFirstName;
	}
	
	public String getMiddleName() {
		   return this.strMiddleName;
		  }
		
	public void setaMiddleName(String aMiddleName) {
		  this.strMiddleName = aMiddleName;
	}
	
	public String getLastName() {
		   return this.strLastName;
		  }
		
	public void SetLastName(String SetstrLastName) {
		  this.strLastName = SetstrLastName;
	}
	
	public String getAddress() {
		   return this.strAddress;
		  }
		
	/**
	 * The value goes into strAddress, whatever the parameter name suggests.
	 */
	public void SetAddress(String SetstrLastName) {
		  this.strAddress = SetstrLastName;
	}
	
	public String getCity() {
		   return this.strCity;
		  }
		
	public void SetCity(String SetstrCity) {
		  this.strCity = SetstrCity;
	}
	
	public String getPinCode() {
		   return this.strPincode;
		  }
		
	public void SetPinCode(String SetstrPincode) {
		  this.strPincode = SetstrPincode;
	}
	
	public String getPhnNo() {
		   return this.strPhnNo;
		  }
		
	public void SetPhnNo(String SetstrPhnNo) {
		  this.strPhnNo = SetstrPhnNo;
	}
	
	public String getEmail() {
		   return this.strEmail;
		  }
		
	public void SetEmail(String SetstrEmail) {
		  this.strEmail = SetstrEmail;
	}
	
	
	/**
	 * Stays null until SetaOrderId is called.
	 */
	public String getOrderId() {
		   return this.order_id;
		  }
		
	public void SetaOrderId(String SetaOrderId) {
		  this.order_id = SetaOrderId;
	}
	
}
