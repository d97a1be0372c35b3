admin clariion123
