// Placeholder: the web kernel's worker script is not in the repo.
