package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Measure;

	// Casts the base table to the concrete entity and delegates to the typed DAO method.
	public final class  MeasureDaoHelpers {
		/**
		 * A BaseTable that is not a Measure throws ClassCastException at the cast.
		 */
		@Insert
		public static void insert(final MeasureDao _this, final BaseTable values) {
			_this.insert((Measure)values);
		}

		@Insert
		public static long insertAndGetId(final MeasureDao _this, final BaseTable values) {
			// Passes the typed insert's new row id back to the caller.
			return _this.insertAndGetId((Measure)values);
		}

		@Update
		public static void update(final MeasureDao _this, final BaseTable values) {
			_this.update((Measure)values);
		}
	}
