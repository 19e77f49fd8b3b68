/*
 * Holds one salary range choice: its id and its high and low bounds as Strings. It is built either
 * empty, leaving all three fields null, or with all three values at once.
 */
package com.albetia.baodian.han.model;

/**
 * 兼职求职薪资范围model
 */
public class SalaryLevelModel{

    //最高工资
	private String level_high_salary;
    //最低工资
	private String level_low_salary;
	//薪资范围id
	private String level_id;
	
    public SalaryLevelModel() {
        super();
    }
	
	
	
    /**
     * Takes the high bound before the low one. new SalaryLevelModel("5000", "3000", "2") gives
     * high "5000", low "3000" and id "2", and swapping the first two arguments silently inverts
     * the range.
     */
    public SalaryLevelModel(String level_high_salary, String level_low_salary,
			String level_id) {
		super();
		this.level_high_salary = level_high_salary;
		this.level_low_salary = level_low_salary;
		this.level_id = level_id;
	}



	public String getLevel_high_salary() {
        return level_high_salary;
    }

    public void setLevel_high_salary(String level_high_salary) {
        this.level_high_salary = level_high_salary;
    }

    public String getLevel_low_salary() {
        return level_low_salary;
    }

    public void setLevel_low_salary(String level_low_salary) {
        this.level_low_salary = level_low_salary;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }
    
    
    
    
    
    
    
}
