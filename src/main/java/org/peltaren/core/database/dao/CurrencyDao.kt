/*
 * Room data-access interface for the Currency table: observeCurrencies returns a Flowable that
 * Room re-emits as the table changes, the other calls run synchronously, and both inserts replace
 * rows with an existing key.
 */
package org.peltaren.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable
import org.peltaren.core.model.Currency2

@Dao
interface CurrencyDao {

    @Query("select * from Currency")
    fun observeCurrencies(): Flowable<List<Currency2>>

    @Query("select * from Currency where _id=:currencyId")
    fun getCurrencyById(currencyId: Long): Currency2?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCurrency(currency: Currency2)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCurrencies(currencies: MutableList<Currency2>)

    @Query("delete from Currency")
    fun deleteAllCurrencies()

    /**
     * The SQL comparison yields true only when the table has no rows.
     */
    @Query("select count(_id)==0 from Currency")
    fun isEmpty(): Boolean

}
