/*
 * Declares no members and only carries the data binding BindingBuildInfo annotation.
 */
package org.peltaren.phone;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingMarker {
}
