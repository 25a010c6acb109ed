/*
 * Holds one shared mapper instance per model class, built once in the static initializer and
 * looked up by that class. The same instance goes to every caller, so any state a mapper keeps is
 * shared across all lookups, such as the column indexes PaymentMapper caches.
 */
package app.data.mapper;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.peltaren.core.model.Company;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.CustomerPayment;
import org.peltaren.core.model.CustomerSampleOrder;
import org.peltaren.core.model.CustomerTechnicalInfo;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.Magazine;
import org.peltaren.core.model.MagazineCompany;
import org.peltaren.core.model.Material;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.Shape;
import org.peltaren.core.model.State;
import org.peltaren.core.model.Task;
import org.peltaren.core.model.TechnicalInfo;

public class MapperRegistry {
    /**
     * Keys are model classes. Only the static block below fills the map, and nothing here changes
     * it afterward.
     */
    private static final HashMap<Type, EntityMapper> mappers = new HashMap<>();

    static {
        mappers.put(Customer2.class, new CustomerMapper());
        mappers.put(Task.class, new EventRowMapper());
        mappers.put(Measure.class, new JobMapper());
        mappers.put(CalendarEvent.class, new ReminderMapper());
        mappers.put(Company.class, new CompanyMapper());
        mappers.put(Shape.class, new ShapeMapper());
        mappers.put(Product.class, new ProductMapper());
        mappers.put(State.class, new StateRowMapper());
        mappers.put(TechnicalInfo.class, new ExportRowMapper());
        mappers.put(CustomerTechnicalInfo.class, new ReportMapper());
        mappers.put(Material.class, new ItemMapper());
        mappers.put(CustomerPayment.class, new PaymentMapper());
        mappers.put(CustomerSampleOrder.class, new ImageMapper());
        mappers.put(MagazineCompany.class, new CategoryMapper());
        mappers.put(Magazine.class, new DocumentMapper());
    }

    /**
     * Returns null for a class with no registered mapper. The cast is unchecked, so asking for the
     * wrong mapper type fails with ClassCastException at the caller's assignment rather than here.
     */
    public static <T extends EntityMapper> T mapperFor(Type type) {
        return (T) mappers.get(type);
    }

}
