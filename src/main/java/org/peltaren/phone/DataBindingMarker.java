package org.peltaren.phone;

import androidx.databinding.e_2;

/**
 * Annotated marker class that ties this module into data binding processing; it has no members.
 */
@e_2
public class DataBindingMarker {
}
