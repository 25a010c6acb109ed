/*
 * Static helpers that let generic BaseTable code write EstimateService rows through an
 * EstimateServiceDao. Both insert methods go through insertOrReplace, and insert drops the
 * returned id.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.EstimateService;

	// Casts the base table to the concrete entity and delegates to the typed DAO method.
	public final class  ValueDaoHelpers {
		@Insert
		public static void insert(final EstimateServiceDao _this,
				final BaseTable values) {
			_this.insertOrReplace((EstimateService)values);
		}

		@Insert(onConflict = OnConflictStrategy.REPLACE)
		public static long insertAndGetId(final EstimateServiceDao _this,
				final BaseTable values) {
			return _this.insertOrReplace((EstimateService)values);
		}

		/**
		 * Delegates to the typed update of EstimateServiceDao.
		 */
		@Update(onConflict = OnConflictStrategy.REPLACE)
		public static void update(final EstimateServiceDao _this,
				final BaseTable values) {
			_this.update((EstimateService)values);
		}
	}
