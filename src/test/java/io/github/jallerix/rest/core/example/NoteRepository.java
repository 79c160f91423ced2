/*
 * Spring Data JPA repository of Note by Long id; save and findAll come from JpaRepository.
 */
package io.github.jallerix.rest.core.example;

import org.springframework.data.jpa.repository.JpaRepository;

public interface NoteRepository extends JpaRepository<Note, Long> {
}
