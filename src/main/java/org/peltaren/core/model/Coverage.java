/*
 * Pairs a coverage value with the unit it is measured in, keyed by a long id mapped to the "_id"
 * column. Equality and hashing both rest on that id alone.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;

import java.util.Objects;

/** Product coverage for particular Product */
public class Coverage {

    @ColumnInfo(name = "_id")
    private long id;

    /** Value of coverage that depends on {@link #coverageUnit} */
    @ColumnInfo(name = "coverage")
    private double coverage;
    /** Coverage Unit Type */
    @ColumnInfo(name = "coverage_unit")
    private String coverageUnit;

    /*Getters*/
    public double getCoverage() {
        return coverage;
    }

    public String getCoverageUnit() {
        return coverageUnit;
    }

    public long getId() {
        return id;
    }

    /*Setters*/
    public void setCoverage(double coverage) {
        this.coverage = coverage;
    }

    public void setCoverageUnit(String coverageUnit) {
        this.coverageUnit = coverageUnit;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, which matches the fields equals compares.
        return Objects.hash(this.id);
    }

    @Override
    public boolean equals(Object obj) {
        // A Product also compares as equal when its product id matches this id. Every other type,
        // and null, is unequal.
        if (obj == null || !(obj instanceof Coverage || obj instanceof Product)) {
            return false;
        }
        boolean coverageType = obj instanceof Coverage;
        return coverageType ? Objects.equals(((Coverage) obj).getId(), this.id) : Objects.equals(Long.valueOf(((Product) obj).getProductId()), this.id);
    }
}
