/*
 * Collects a field's name and its annotations one at a time, then build copies them into a
 * FieldDescriptor.
 */
package V3;

import descriptor.FieldDescriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Builder of a {@link FieldDescriptor}: the field name and its annotation properties, keyed by
 * annotation class.
 */
public final class FieldDescriptorBuilder {
	private final String name;
	private Map<Class<?>, Object> properties = null;

	public FieldDescriptorBuilder(String name) {
		this.name = name;
	}

	public <T extends Annotation> FieldDescriptorBuilder withProperty(T property) {
		if (properties == null) {
			properties = new HashMap<>();
		}
		// Properties are keyed by annotation type, so a second annotation of the same type
		// replaces the first.
		properties.put(property.annotationType(), property);
		return this;
	}

	public FieldDescriptor build() {
		// The copy keeps later withProperty calls from changing a descriptor already built. A
		// builder with no properties gives the empty map.
		return new FieldDescriptor(name, properties == null
				? Collections.emptyMap()
				: Collections.unmodifiableMap(new HashMap<>(properties)));
	}
}
