<html><body><h1>Player</h1><p>No scores yet.</p></body></html>
