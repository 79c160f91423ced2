/*
 * Mapped superclass that gives each entity subclass two persisted text fields naming who created a
 * row and who last modified it. AuditorAwareImpl is registered as its JPA entity listener, so
 * those names can be filled in when the entity is saved.
 */
package io.github.jallerix.rest.core.audit;

import javax.persistence.EntityListeners;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
@EntityListeners(AuditorAwareImpl.class)
public abstract class AuditableEntity<U> {

	private String	createdByName;
	private String	lastModifiedByName;

	public String getCreatedByName() {
		return createdByName;
	}

	public void setCreatedByName(String createdByName) {
		this.createdByName = createdByName;
	}

	public String getLastModifiedByName() {
		return lastModifiedByName;
	}

	public void setLastModifiedByName(String lastModifiedByName) {
		this.lastModifiedByName = lastModifiedByName;
	}
}
