/*
 * Declares Room queries over distributors, the managers held in numbered slots, and manager price
 * rows; Room builds the implementation from the annotations. The name lookups treat an empty or
 * null filter as matching anything. The value -1 in distributor_id is what the queries use to
 * separate managers and prices without a distributor from those with one.
 */
package org.peltaren.core.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.Collection;
import java.util.List;

import org.peltaren.core.model.Distributor;
import org.peltaren.core.model.DistributorAssignment;
import org.peltaren.core.model.DistributorManager;
import org.peltaren.core.model.DistributorPrice;

@Dao
public interface DistributorDao {
    /**
     * Room returns null when no manager has this slot and the first row when several do.
     */
    @Query("select * from DistributorManagerTable where slot=:slot")
    public DistributorManager getManagerBySlot(final int slot);

    /**
     * The left outer join keeps the manager even without a matching distributor; in that case the
     * distributor columns come back NULL.
     */
    @Query("select * from DistributorManagerTable  left outer join DistributorTable on DistributorTable._id=DistributorManagerTable.distributor_id  where slot=:slot")
    public DistributorAssignment getManagerWithDistributorBySlot(final int slot);

    @Query("select * from DistributorManagerTable  left outer join DistributorTable on DistributorTable._id=DistributorManagerTable.distributor_id  order by slot")
    public List<DistributorAssignment> getAllManagersWithDistributor();

    /**
     * Unlike the query above, this drops managers whose distributor_id is -1; the results are
     * ordered by slot.
     */
    @Query("select * from DistributorManagerTable  left outer join DistributorTable on DistributorTable._id=DistributorManagerTable.distributor_id  where DistributorManagerTable.distributor_id!=-1 order by slot")
    public List<DistributorAssignment> getAssignedManagersWithDistributor();

    @Query("delete from DistributorManagerPriceTable where product_id=:productId")
    public void deletePricesByProduct(final long productId);

    @Query("delete from DistributorManagerTable")
    public void deleteAllManagers();

    @Query("delete from DistributorTable")
    public void deleteAllDistributors();

    @Query("select * from DistributorTable where _id=:id")
    public Distributor getDistributorById(final long id);

    /**
     * Each filter is skipped when it is empty or null; for example, companyName '' with city X
     * lists the states that have a distributor in city X.
     */
    @Query("select distinct(state_name) from DistributorTable where  (company_name=:companyName or :companyName='' or :companyName is null)  and (city=:city or :city='' or :city is null)  order by state_name")
    public List<String> getStateNames(final String companyName, final String city);

    @Query("select distinct(city) from DistributorTable where  (company_name=:companyName or :companyName='' or :companyName is null)  and (state_name=:stateName or :stateName='' or :stateName is null)  order by city")
    public List<String> getCityNames(final String companyName, final String stateName);

    @Query("select distinct(company_name) from DistributorTable  where (state_name=:stateName or :stateName='' or :stateName is null)  and (city=:city or :city='' or :city is null)  order by company_name")
    public List<String> getCompanyNames(final String stateName, final String city);

    @Insert
    public void insertDistributors(final List<Distributor> distributors);

    /**
     * onConflict 1 is Room's REPLACE strategy, so a distributor with an existing key overwrites
     * the stored row; insertDistributors uses the default ABORT and fails on a duplicate instead.
     */
    @Insert(onConflict = 1)
    public void insertDistributor(final Distributor distributor);

    /**
     * The match is by company, then state plus city. The city is ignored when the company has
     * only one row in that state, and the state and city are both ignored when the company has
     * only one row overall. If several rows still qualify, Room returns the first one.
     */
    @Query("select * from DistributorTable where company_name=:companyName and       (state_name=:state and city=:city        or state_name=:state and (select count(*) from DistributorTable where company_name=:companyName and            state_name=:state)==1        or (select count(*) from DistributorTable where company_name=:companyName)==1)")
    public Distributor findDistributor(final String companyName, final String state, final String city);

    @Query("select * from DistributorManagerPriceTable where distributor_id=-1")
    public List<DistributorPrice> getUnassignedPrices();

    /**
     * Each price row with distributor_id -1 is reset to its product's price from ProductTable; a
     * row whose product is missing gets NULL.
     */
    @Query("update DistributorManagerPriceTable set price=(select price from ProductTable where _id=product_id)where distributor_id=-1")
    public void resetUnassignedPrices();

    @Query("select * from DistributorManagerPriceTable  where distributor_id=:distributorId")
    public List<DistributorPrice> getPricesByDistributor(final long distributorId);

    /**
     * Counts the listed products whose base price is below this distributor's stored price for
     * them; a product with no price row for the distributor compares against NULL and is not
     * counted.
     */
    @Query("select count(*) from ProductTable where _id in (:productsIds) and price<(select price from DistributorManagerPriceTable where product_id=ProductTable._id and distributor_id=:distributorId)")
    public int countCheaperProducts(final long distributorId, final List<Long> productsIds);

    /**
     * Divides every stored nonzero price by rate, so rate 2 turns 10 into 5; NULL and zero prices
     * are left as they are, and a rate of 0 makes SQLite's division return NULL.
     */
    @Query("update DistributorManagerPriceTable set price=price/:rate where price not null and price!=0")
    public void scalePrices(final double rate);

    /**
     * Returns the number of rows changed, which is 0 when no row has this price's key.
     */
    @Update(onConflict = 1)
    public int updatePrice(final DistributorPrice price);

    @Insert(onConflict = 1)
    public void insertPrice(final DistributorPrice price);

    @Insert(onConflict = 1)
    public void insertPrices(final Collection<DistributorPrice> prices);

    @Update
    public void updateManager(final DistributorManager manager);

    @Insert(onConflict = 1)
    public void insertManager(final DistributorManager manager);

    @Insert(onConflict = 1)
    public void insertManagers(final Collection<DistributorManager> managers);
}
