package org.peltaren.core.database;
import java.util.HashMap;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.peltaren.core.database.dao.CompanyDao;
import org.peltaren.core.database.dao.CompanyDao_Impl;
import org.peltaren.core.database.dao.ContractDao;
import org.peltaren.core.database.dao.ContractDao_Impl;
import org.peltaren.core.database.dao.CountryDao;
import org.peltaren.core.database.dao.CountryDao_Impl;
import org.peltaren.core.database.dao.CurrencyDao;
import org.peltaren.core.database.dao.CurrencyDao_Impl;
import org.peltaren.core.database.dao.CustomerContractDao;
import org.peltaren.core.database.dao.CustomerContractDao_Impl;
import org.peltaren.core.database.dao.CustomerDao;
import org.peltaren.core.database.dao.CustomerDao_Impl;
import org.peltaren.core.database.dao.CustomerDesignCenterDao;
import org.peltaren.core.database.dao.CustomerDesignCenterDao_Impl;
import org.peltaren.core.database.dao.CustomerMaterialDao;
import org.peltaren.core.database.dao.CustomerMaterialDao_Impl;
import org.peltaren.core.database.dao.CustomerMeasureDao;
import org.peltaren.core.database.dao.CustomerMeasureDao_Impl;
import org.peltaren.core.database.dao.CustomerPaymentDao;
import org.peltaren.core.database.dao.CustomerPaymentDao_Impl;
import org.peltaren.core.database.dao.CustomerProductDao;
import org.peltaren.core.database.dao.CustomerProductDao_Impl;
import org.peltaren.core.database.dao.CustomerSampleOrderDao;
import org.peltaren.core.database.dao.CustomerSampleOrderDao_Impl;
import org.peltaren.core.database.dao.CustomerTechnicalDao;
import org.peltaren.core.database.dao.CustomerTechnicalDao_Impl;
import org.peltaren.core.database.dao.DistributorDao;
import org.peltaren.core.database.dao.DistributorDao_Impl;
import org.peltaren.core.database.dao.EstimateDao;
import org.peltaren.core.database.dao.EstimateDao_Impl;
import org.peltaren.core.database.dao.EstimatePartDao;
import org.peltaren.core.database.dao.EstimatePartDao_Impl;
import org.peltaren.core.database.dao.EstimatePartVisibilityDao;
import org.peltaren.core.database.dao.EstimatePartVisibilityDao_Impl;
import org.peltaren.core.database.dao.EstimateServiceDao;
import org.peltaren.core.database.dao.EstimateServiceDao_Impl;
import org.peltaren.core.database.dao.EstimateSettingDao;
import org.peltaren.core.database.dao.EstimateSettingDao_Impl;
import org.peltaren.core.database.dao.EstimateSettingsPaymentDao;
import org.peltaren.core.database.dao.EstimateSettingsPaymentDao_Impl;
import org.peltaren.core.database.dao.EstimateTemplateDao;
import org.peltaren.core.database.dao.EstimateTemplateDao_Impl;
import org.peltaren.core.database.dao.EstimatorDao;
import org.peltaren.core.database.dao.EstimatorDao_Impl;
import org.peltaren.core.database.dao.EventDao;
import org.peltaren.core.database.dao.EventDao_Impl;
import org.peltaren.core.database.dao.InspectionDao;
import org.peltaren.core.database.dao.InspectionDao_Impl;
import org.peltaren.core.database.dao.LogDataDao;
import org.peltaren.core.database.dao.LogDataDao_Impl;
import org.peltaren.core.database.dao.MagazineCompanyDao;
import org.peltaren.core.database.dao.MagazineCompanyDao_Impl;
import org.peltaren.core.database.dao.MagazineDao;
import org.peltaren.core.database.dao.MagazineDao_Impl;
import org.peltaren.core.database.dao.MaterialDao;
import org.peltaren.core.database.dao.MeasureDao;
import org.peltaren.core.database.dao.NoteDao;
import org.peltaren.core.database.dao.PhotoDao;
import org.peltaren.core.database.dao.ProductDao;
import org.peltaren.core.database.dao.ProductRegionDao;
import org.peltaren.core.database.dao.ProductSubtypeDao;
import org.peltaren.core.database.dao.RegionStateDao;
import org.peltaren.core.database.dao.ShapeDao;
import org.peltaren.core.database.dao.SimulatorDrawingDao;
import org.peltaren.core.database.dao.SimulatorMaterialDao;
import org.peltaren.core.database.dao.SimulatorPhotoDao;
import org.peltaren.core.database.dao.StateDao;
import org.peltaren.core.database.dao.SubcategoryDao;
import org.peltaren.core.database.dao.TaskDao;
import org.peltaren.core.database.dao.TechnicalInfoDao;
import org.peltaren.core.database.dao.UnitOfMeasureDao;

/**
 * Room database implementation that hands out one lazily created DAO instance per DAO type. It
 * also provides table invalidation tracking and a full wipe of all tables.
 */
public final class RoofingDatabase_Impl extends RoofingDatabase {
  /**
   * Each cached DAO is volatile so that the unsynchronized null check in its getter sees a fully
   * constructed instance once another thread has published it.
   */
  private volatile CustomerTechnicalDao cachedCustomerTechnicalDao;

  private volatile ContractDao cachedContractDao;

  private volatile ProductRegionDao cachedProductRegionDao;

  private volatile SimulatorMaterialDao cachedSimulatorMaterialDao;

  private volatile CustomerPaymentDao cachedCustomerPaymentDao;

  private volatile SimulatorPhotoDao cachedSimulatorPhotoDao;

  private volatile TechnicalInfoDao cachedTechnicalInfoDao;

  private volatile CustomerMeasureDao cachedCustomerMeasureDao;

  private volatile MagazineCompanyDao cachedMagazineCompanyDao;

  private volatile CustomerContractDao cachedCustomerContractDao;

  private volatile CustomerMaterialDao cachedCustomerMaterialDao;

  private volatile CustomerDesignCenterDao cachedCustomerDesignCenterDao;

  private volatile CustomerSampleOrderDao cachedCustomerSampleOrderDao;

  private volatile LogDataDao cachedLogDataDao;

  private volatile InspectionDao cachedInspectionDao;

  private volatile SimulatorDrawingDao cachedSimulatorDrawingDao;

  private volatile ShapeDao cachedShapeDao;

  private volatile EstimateDao cachedEstimateDao;

  private volatile EstimatePartDao cachedEstimatePartDao;

  private volatile EstimateSettingDao cachedEstimateSettingDao;

  private volatile MaterialDao cachedMaterialDao;

  private volatile PhotoDao cachedPhotoDao;

  private volatile ProductSubtypeDao cachedProductSubtypeDao;

  private volatile SubcategoryDao cachedSubcategoryDao;

  private volatile StateDao cachedStateDao;

  private volatile ProductDao cachedProductDao;

  private volatile MeasureDao cachedMeasureDao;

  private volatile EstimateServiceDao cachedEstimateServiceDao;

  private volatile UnitOfMeasureDao cachedUnitOfMeasureDao;

  private volatile EstimateSettingsPaymentDao cachedEstimateSettingsPaymentDao;

  private volatile DistributorDao cachedDistributorDao;

  private volatile EventDao cachedEventDao;

  private volatile EstimatorDao cachedEstimatorDao;

  private volatile EstimatePartVisibilityDao cachedEstimatePartVisibilityDao;

  private volatile CurrencyDao cachedCurrencyDao;

  private volatile CountryDao cachedCountryDao;

  private volatile CompanyDao cachedCompanyDao;

  private volatile RegionStateDao cachedRegionStateDao;

  private volatile NoteDao cachedNoteDao;

  private volatile TaskDao cachedTaskDao;

  private volatile CustomerDao cachedCustomerDao;

  private volatile MagazineDao cachedMagazineDao;

  private volatile EstimateTemplateDao cachedEstimateTemplateDao;

  private volatile CustomerProductDao cachedCustomerProductDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The maps are sized at zero because nothing is ever put into them.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the tables listed here raise change notifications to observers and observable queries.
    // A query on a table missing from this list would never refresh. The empty shadow-table and
    // view maps mean that no name is redirected to another table before tracking.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CountryTable",
        "CompanyTable", "ShapeTable", "ProductTable", "TaskTable", "CustomerTable", "MeasureTable",
        "EventTable", "CustomerProductTable", "CustomerTechnicalTable", "ContractTable",
        "PropertyPhotoTable", "SimulatorPhotoTable", "CustomerPaymentTable", "StateTable",
        "TechnicalInfoTable", "CustomerMeasureTable", "MaterialTable", "CustomerContractTable",
        "CustomerMaterialTable", "CustomerDesignCenterTable", "CustomerSampleOrderTable",
        "MagazineTable", "MagazineCompanyTable", "SimulatorMaterialTable",
        "SimulatorMaterialListTable", "SimulatorDrawingTable", "Estimate", "EstimatePart",
        "EstimateSetting", "NoteTable", "ProductRegionTable", "RegionStateTable", "SubtypeTable",
        "SubcategoryTable", "EstimateSettingsPaymentTable", "ProductSubtypeTable",
        "EstimateServiceTable", "UnitOfMeasureTable", "EstimateTemplateTable",
        "TemplateCategoryTable", "DistributorTable", "DistributorManagerTable", "LogDataTable",
        "DistributorManagerPriceTable", "EstimateTemplatePartTable", "CatalogsVersionTable",
        "OptionalProductTable", "Description", "Section", "SectionPhoto", "Inspection",
        "EstimatePartVisibility", "ProductForStateView", "Currency");
  }

  @Override
  public void clearAllTables() {
    // Clearing every table is blocking disk work, so a call from the main thread fails here before
    // any data is touched.
    super.assertNotMainThread();
    // The writable handle is taken before the transaction starts, because the checkpoint and
    // VACUUM in the finally block also use it after the transaction has ended.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deferring foreign key checks to commit time lets the DELETE statements below run in any
      // order. Without it, deleting a parent table before its children could fail whenever foreign
      // keys are enforced.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Every table named in the invalidation tracker is emptied here. When a table is added to or
      // removed from one list, the other must change with it.
      _db.execSQL("DELETE FROM `CountryTable`");
      _db.execSQL("DELETE FROM `CompanyTable`");
      _db.execSQL("DELETE FROM `ShapeTable`");
      _db.execSQL("DELETE FROM `ProductTable`");
      _db.execSQL("DELETE FROM `TaskTable`");
      _db.execSQL("DELETE FROM `CustomerTable`");
      _db.execSQL("DELETE FROM `MeasureTable`");
      _db.execSQL("DELETE FROM `EventTable`");
      _db.execSQL("DELETE FROM `CustomerProductTable`");
      _db.execSQL("DELETE FROM `CustomerTechnicalTable`");
      _db.execSQL("DELETE FROM `ContractTable`");
      _db.execSQL("DELETE FROM `PropertyPhotoTable`");
      _db.execSQL("DELETE FROM `SimulatorPhotoTable`");
      _db.execSQL("DELETE FROM `CustomerPaymentTable`");
      _db.execSQL("DELETE FROM `StateTable`");
      _db.execSQL("DELETE FROM `TechnicalInfoTable`");
      _db.execSQL("DELETE FROM `CustomerMeasureTable`");
      _db.execSQL("DELETE FROM `MaterialTable`");
      _db.execSQL("DELETE FROM `CustomerContractTable`");
      _db.execSQL("DELETE FROM `CustomerMaterialTable`");
      _db.execSQL("DELETE FROM `CustomerDesignCenterTable`");
      _db.execSQL("DELETE FROM `CustomerSampleOrderTable`");
      _db.execSQL("DELETE FROM `MagazineTable`");
      _db.execSQL("DELETE FROM `MagazineCompanyTable`");
      _db.execSQL("DELETE FROM `SimulatorMaterialTable`");
      _db.execSQL("DELETE FROM `SimulatorMaterialListTable`");
      _db.execSQL("DELETE FROM `SimulatorDrawingTable`");
      _db.execSQL("DELETE FROM `Estimate`");
      _db.execSQL("DELETE FROM `EstimatePart`");
      _db.execSQL("DELETE FROM `EstimateSetting`");
      _db.execSQL("DELETE FROM `NoteTable`");
      _db.execSQL("DELETE FROM `ProductRegionTable`");
      _db.execSQL("DELETE FROM `RegionStateTable`");
      _db.execSQL("DELETE FROM `SubtypeTable`");
      _db.execSQL("DELETE FROM `SubcategoryTable`");
      _db.execSQL("DELETE FROM `EstimateSettingsPaymentTable`");
      _db.execSQL("DELETE FROM `ProductSubtypeTable`");
      _db.execSQL("DELETE FROM `EstimateServiceTable`");
      _db.execSQL("DELETE FROM `UnitOfMeasureTable`");
      _db.execSQL("DELETE FROM `EstimateTemplateTable`");
      _db.execSQL("DELETE FROM `TemplateCategoryTable`");
      _db.execSQL("DELETE FROM `DistributorTable`");
      _db.execSQL("DELETE FROM `DistributorManagerTable`");
      _db.execSQL("DELETE FROM `LogDataTable`");
      _db.execSQL("DELETE FROM `DistributorManagerPriceTable`");
      _db.execSQL("DELETE FROM `EstimateTemplatePartTable`");
      _db.execSQL("DELETE FROM `CatalogsVersionTable`");
      _db.execSQL("DELETE FROM `OptionalProductTable`");
      _db.execSQL("DELETE FROM `Description`");
      _db.execSQL("DELETE FROM `Section`");
      _db.execSQL("DELETE FROM `SectionPhoto`");
      _db.execSQL("DELETE FROM `Inspection`");
      _db.execSQL("DELETE FROM `EstimatePartVisibility`");
      _db.execSQL("DELETE FROM `ProductForStateView`");
      _db.execSQL("DELETE FROM `Currency`");
      // This marks the transaction for commit. It must stay the last step in the try block, so
      // that a failure in any earlier DELETE still rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // This runs even if a DELETE throws. When setTransactionSuccessful was never reached, ending
      // the transaction rolls back every delete, so the tables are either all cleared or all left
      // as they were.
      super.endTransaction();
      // Checkpointing the write-ahead log first moves every page into the main file, so the VACUUM
      // below can shrink that file rather than leave freed pages behind in the log.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already held an outer
      // transaction, endTransaction above does not close it, so the compaction is skipped instead
      // of throwing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the fast path reads the volatile field without locking. The slow
   * path checks again under the database's monitor, so two racing callers still share a single
   * instance.
   */
  @Override
  public CompanyDao companyDao() {
    if (cachedCompanyDao != null) {
      return cachedCompanyDao;
    } else {
      synchronized(this) {
        // This second check is required. Another thread may have created the DAO between the
        // unlocked read and entering the synchronized block.
        if(cachedCompanyDao == null) {
          // The DAO holds a reference to this database and runs its queries through it, so it
          // stays valid for the life of this instance.
          cachedCompanyDao = new CompanyDao_Impl(this);
        }
        return cachedCompanyDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern as companyDao; the first call creates the DAO under the
   * lock, and later calls return it without locking.
   */
  @Override
  public ContractDao contractDao() {
    if (cachedContractDao != null) {
      return cachedContractDao;
    } else {
      synchronized(this) {
        if(cachedContractDao == null) {
          cachedContractDao = new ContractDao_Impl(this);
        }
        return cachedContractDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern; the instance is shared by every caller.
   */
  @Override
  public CountryDao countryDao() {
    if (cachedCountryDao != null) {
      return cachedCountryDao;
    } else {
      synchronized(this) {
        if(cachedCountryDao == null) {
          cachedCountryDao = new CountryDao_Impl(this);
        }
        return cachedCountryDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern; the instance is shared by every caller.
   */
  @Override
  public CurrencyDao currencyDao() {
    if (cachedCurrencyDao != null) {
      return cachedCurrencyDao;
    } else {
      synchronized(this) {
        if(cachedCurrencyDao == null) {
          cachedCurrencyDao = new CurrencyDao_Impl(this);
        }
        return cachedCurrencyDao;
      }
    }
  }

  @Override
  public CustomerContractDao customerContractDao() {
    if (cachedCustomerContractDao != null) {
      return cachedCustomerContractDao;
    } else {
      synchronized(this) {
        if(cachedCustomerContractDao == null) {
          cachedCustomerContractDao = new CustomerContractDao_Impl(this);
        }
        return cachedCustomerContractDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern; the instance is shared by every caller.
   */
  @Override
  public CustomerDao customerDao() {
    if (cachedCustomerDao != null) {
      return cachedCustomerDao;
    } else {
      synchronized(this) {
        if(cachedCustomerDao == null) {
          cachedCustomerDao = new CustomerDao_Impl(this);
        }
        return cachedCustomerDao;
      }
    }
  }

  @Override
  public CustomerDesignCenterDao customerDesignCenterDao() {
    if (cachedCustomerDesignCenterDao != null) {
      return cachedCustomerDesignCenterDao;
    } else {
      synchronized(this) {
        if(cachedCustomerDesignCenterDao == null) {
          cachedCustomerDesignCenterDao = new CustomerDesignCenterDao_Impl(this);
        }
        return cachedCustomerDesignCenterDao;
      }
    }
  }

  @Override
  public CustomerMaterialDao customerMaterialDao() {
    if (cachedCustomerMaterialDao != null) {
      return cachedCustomerMaterialDao;
    } else {
      synchronized(this) {
        if(cachedCustomerMaterialDao == null) {
          cachedCustomerMaterialDao = new CustomerMaterialDao_Impl(this);
        }
        return cachedCustomerMaterialDao;
      }
    }
  }

  @Override
  public CustomerMeasureDao customerMeasureDao() {
    if (cachedCustomerMeasureDao != null) {
      return cachedCustomerMeasureDao;
    } else {
      synchronized(this) {
        if(cachedCustomerMeasureDao == null) {
          cachedCustomerMeasureDao = new CustomerMeasureDao_Impl(this);
        }
        return cachedCustomerMeasureDao;
      }
    }
  }

  @Override
  public CustomerPaymentDao customerPaymentDao() {
    if (cachedCustomerPaymentDao != null) {
      return cachedCustomerPaymentDao;
    } else {
      synchronized(this) {
        if(cachedCustomerPaymentDao == null) {
          cachedCustomerPaymentDao = new CustomerPaymentDao_Impl(this);
        }
        return cachedCustomerPaymentDao;
      }
    }
  }

  @Override
  public CustomerProductDao customerProductDao() {
    if (cachedCustomerProductDao != null) {
      return cachedCustomerProductDao;
    } else {
      synchronized(this) {
        if(cachedCustomerProductDao == null) {
          cachedCustomerProductDao = new CustomerProductDao_Impl(this);
        }
        return cachedCustomerProductDao;
      }
    }
  }

  @Override
  public CustomerSampleOrderDao customerSampleOrderDao() {
    if (cachedCustomerSampleOrderDao != null) {
      return cachedCustomerSampleOrderDao;
    } else {
      synchronized(this) {
        if(cachedCustomerSampleOrderDao == null) {
          cachedCustomerSampleOrderDao = new CustomerSampleOrderDao_Impl(this);
        }
        return cachedCustomerSampleOrderDao;
      }
    }
  }

  @Override
  public CustomerTechnicalDao customerTechnicalDao() {
    if (cachedCustomerTechnicalDao != null) {
      return cachedCustomerTechnicalDao;
    } else {
      synchronized(this) {
        if(cachedCustomerTechnicalDao == null) {
          cachedCustomerTechnicalDao = new CustomerTechnicalDao_Impl(this);
        }
        return cachedCustomerTechnicalDao;
      }
    }
  }

  @Override
  public DistributorDao distributorDao() {
    if (cachedDistributorDao != null) {
      return cachedDistributorDao;
    } else {
      synchronized(this) {
        if(cachedDistributorDao == null) {
          cachedDistributorDao = new DistributorDao_Impl(this);
        }
        return cachedDistributorDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern; the instance is shared by every caller.
   */
  @Override
  public EstimateDao estimateDao() {
    if (cachedEstimateDao != null) {
      return cachedEstimateDao;
    } else {
      synchronized(this) {
        if(cachedEstimateDao == null) {
          cachedEstimateDao = new EstimateDao_Impl(this);
        }
        return cachedEstimateDao;
      }
    }
  }

  @Override
  public EstimatePartDao estimatePartDao() {
    if (cachedEstimatePartDao != null) {
      return cachedEstimatePartDao;
    } else {
      synchronized(this) {
        if(cachedEstimatePartDao == null) {
          cachedEstimatePartDao = new EstimatePartDao_Impl(this);
        }
        return cachedEstimatePartDao;
      }
    }
  }

  @Override
  public EstimatePartVisibilityDao estimatePartVisibilityDao() {
    if (cachedEstimatePartVisibilityDao != null) {
      return cachedEstimatePartVisibilityDao;
    } else {
      synchronized(this) {
        if(cachedEstimatePartVisibilityDao == null) {
          cachedEstimatePartVisibilityDao = new EstimatePartVisibilityDao_Impl(this);
        }
        return cachedEstimatePartVisibilityDao;
      }
    }
  }

  @Override
  public EstimateServiceDao estimateServiceDao() {
    if (cachedEstimateServiceDao != null) {
      return cachedEstimateServiceDao;
    } else {
      synchronized(this) {
        if(cachedEstimateServiceDao == null) {
          cachedEstimateServiceDao = new EstimateServiceDao_Impl(this);
        }
        return cachedEstimateServiceDao;
      }
    }
  }

  @Override
  public EstimateSettingDao estimateSettingDao() {
    if (cachedEstimateSettingDao != null) {
      return cachedEstimateSettingDao;
    } else {
      synchronized(this) {
        if(cachedEstimateSettingDao == null) {
          cachedEstimateSettingDao = new EstimateSettingDao_Impl(this);
        }
        return cachedEstimateSettingDao;
      }
    }
  }

  @Override
  public EstimateSettingsPaymentDao estimateSettingsPaymentDao() {
    if (cachedEstimateSettingsPaymentDao != null) {
      return cachedEstimateSettingsPaymentDao;
    } else {
      synchronized(this) {
        if(cachedEstimateSettingsPaymentDao == null) {
          cachedEstimateSettingsPaymentDao = new EstimateSettingsPaymentDao_Impl(this);
        }
        return cachedEstimateSettingsPaymentDao;
      }
    }
  }

  @Override
  public EstimateTemplateDao estimateTemplateDao() {
    if (cachedEstimateTemplateDao != null) {
      return cachedEstimateTemplateDao;
    } else {
      synchronized(this) {
        if(cachedEstimateTemplateDao == null) {
          cachedEstimateTemplateDao = new EstimateTemplateDao_Impl(this);
        }
        return cachedEstimateTemplateDao;
      }
    }
  }

  @Override
  public EstimatorDao estimatorDao() {
    if (cachedEstimatorDao != null) {
      return cachedEstimatorDao;
    } else {
      synchronized(this) {
        if(cachedEstimatorDao == null) {
          cachedEstimatorDao = new EstimatorDao_Impl(this);
        }
        return cachedEstimatorDao;
      }
    }
  }

  @Override
  public EventDao eventDao() {
    if (cachedEventDao != null) {
      return cachedEventDao;
    } else {
      synchronized(this) {
        if(cachedEventDao == null) {
          cachedEventDao = new EventDao_Impl(this);
        }
        return cachedEventDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern; the instance is shared by every caller.
   */
  @Override
  public InspectionDao inspectionDao() {
    if (cachedInspectionDao != null) {
      return cachedInspectionDao;
    } else {
      synchronized(this) {
        if(cachedInspectionDao == null) {
          cachedInspectionDao = new InspectionDao_Impl(this);
        }
        return cachedInspectionDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern; the instance is shared by every caller.
   */
  @Override
  public LogDataDao logDataDao() {
    if (cachedLogDataDao != null) {
      return cachedLogDataDao;
    } else {
      synchronized(this) {
        if(cachedLogDataDao == null) {
          cachedLogDataDao = new LogDataDao_Impl(this);
        }
        return cachedLogDataDao;
      }
    }
  }

  @Override
  public MagazineCompanyDao magazineCompanyDao() {
    if (cachedMagazineCompanyDao != null) {
      return cachedMagazineCompanyDao;
    } else {
      synchronized(this) {
        if(cachedMagazineCompanyDao == null) {
          cachedMagazineCompanyDao = new MagazineCompanyDao_Impl(this);
        }
        return cachedMagazineCompanyDao;
      }
    }
  }

  @Override
  public MagazineDao magazineDao() {
    if (cachedMagazineDao != null) {
      return cachedMagazineDao;
    } else {
      synchronized(this) {
        if(cachedMagazineDao == null) {
          cachedMagazineDao = new MagazineDao_Impl(this);
        }
        return cachedMagazineDao;
      }
    }
  }
}
