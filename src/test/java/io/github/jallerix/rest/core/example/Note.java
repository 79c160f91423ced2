/*
 * JPA entity with a generated Long id and a text that must not be blank. Extending AuditableEntity
 * gives it the two auditor-name fields that the listener fills on save.
 */
package io.github.jallerix.rest.core.example;

import io.github.jallerix.rest.core.audit.AuditableEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.validation.constraints.NotBlank;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Note extends AuditableEntity<String> {

	@Id
	@GeneratedValue
	private Long	id;

	@NotBlank
	private String	text;
}
