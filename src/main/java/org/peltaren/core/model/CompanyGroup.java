/*
 * Groups a list of companies under an integer type. The constructor and setter store the caller's
 * list itself, not a copy, so later changes to that list show here, and a null argument replaces
 * the initial empty list.
 */
package org.peltaren.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Company group model
 */
public class CompanyGroup {

    private List<Company> companies = new ArrayList<>();
    private int type;

    public CompanyGroup(int type, List<Company> companies) {
        this.type = type;
        this.companies = companies;
    }

    public List<Company> getCompanies() {
        return companies;
    }

    public int getType() {
        return type;
    }

    public void setCompanies(final List<Company> companies) {
        this.companies = companies;
    }

    public void setType(int type) {
        this.type = type;
    }
}
