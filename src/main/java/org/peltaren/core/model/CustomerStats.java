/*
 * Holds seven counts, one per document kind, each an int with a getter and setter and no checks.
 */
package org.peltaren.core.model;

/**
 * How many customers have at least one document of each kind, as the project count query returns it.
 */
public class CustomerStats {

    /**
     * Counts start at 0 and setters accept any int, negative included; since each counts
     * customers, one customer with two estimates adds 1 to estimates, and the seven values need
     * not add up to the number of customers.
     */
    private int estimates;
    private int measurements;
    private int simulations;
    private int inspections;
    private int photos;
    private int contracts;
    private int misc;

    public int getEstimates() {
        return estimates;
    }

    public void setEstimates(int estimates) {
        this.estimates = estimates;
    }

    public int getMeasurements() {
        return measurements;
    }

    public void setMeasurements(int measurements) {
        this.measurements = measurements;
    }

    public int getSimulations() {
        return simulations;
    }

    public void setSimulations(int simulations) {
        this.simulations = simulations;
    }

    public int getInspections() {
        return inspections;
    }

    public void setInspections(int inspections) {
        this.inspections = inspections;
    }

    public int getPhotos() {
        return photos;
    }

    public void setPhotos(int photos) {
        this.photos = photos;
    }

    public int getContracts() {
        return contracts;
    }

    public void setContracts(int contracts) {
        this.contracts = contracts;
    }

    public int getMisc() {
        return misc;
    }

    public void setMisc(int misc) {
        this.misc = misc;
    }
}
