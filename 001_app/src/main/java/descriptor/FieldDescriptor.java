/*
 * Value type pairing a field name with a map from annotation class to annotation instance; of
 * gives an empty map, and builder defers to FieldDescriptorBuilder.
 */
package descriptor;

import V3.FieldDescriptorBuilder;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {

	public static FieldDescriptorBuilder builder(String name) {
		return new FieldDescriptorBuilder(name);
	}

	public static FieldDescriptor of(String name) {
		return new FieldDescriptor(name, Collections.emptyMap());
	}

	public final String name;

	public final Map properties;

	public FieldDescriptor(String name, Map properties) {
		this.name = name;
		this.properties = properties;
	}

	public Annotation getProperty(Class annotationType) {
		// Returns null when no annotation of that type is stored.
		return (Annotation) properties.get(annotationType);
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof FieldDescriptor)) return false;
		FieldDescriptor other = (FieldDescriptor) o;
		return name.equals(other.name) && properties.equals(other.properties);
	}

	public int hashCode() {
		// Name hash times 31 plus the map hash, e.g. of("a") gives 31*97 + 0 = 3007.
		int result = 31 * name.hashCode();
		return result + properties.hashCode();
	}

	public String toString() {
		return "FieldDescriptor{" +
				"name=" + name +
				", properties=" + properties.values() +
				'}';
	}

}
