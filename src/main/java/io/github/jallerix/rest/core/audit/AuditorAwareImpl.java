/*
 * Fills the audit name fields of entities through JPA lifecycle callbacks. On first persist both
 * the creator and the last-modifier names get the current auditor name; on update only the
 * last-modifier name does. That name is the fixed id from getCurrentAuditor, passed back unchanged
 * by getConnectedUserById.
 */
package io.github.jallerix.rest.core.audit;

import java.util.Optional;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import org.springframework.data.domain.AuditorAware;

public class AuditorAwareImpl implements AuditorAware<String> {
	
	
	
	@PrePersist
	public void prePersist(AuditableEntity<?> entity) {

		String auditorName=getCurrentAuditorName();
	
		entity.setCreatedByName(auditorName);
		entity.setLastModifiedByName(auditorName);
	}

	@PreUpdate
	public void preUpdate(AuditableEntity<?> entity) {
		String auditorName=getCurrentAuditorName();
		entity.setLastModifiedByName(auditorName);
	}

	@Override
	public Optional<String> getCurrentAuditor() {
		return  Optional.of("123456");
	}

	
	private String getCurrentAuditorName() {
		return  getCurrentAuditor().map(connectedUserId -> getConnectedUserById(connectedUserId)).orElse(null);

	}
	
	private String getConnectedUserById(String id) {
		return Optional.of(id).orElse(null);
		
	}
}
