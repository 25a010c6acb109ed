/*
 * Declares an empty final class in the measure view package.
 */
package org.peltaren.phone.ui.measure.view;

public final class MeasureViewConstants {
}
