/*
 * Base for picker callbacks: subclasses must handle the chosen date, while cancel does nothing
 * unless overridden.
 */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {
	public abstract void onDateTimeSet(Date date);

	public void onCancel() {}
}
