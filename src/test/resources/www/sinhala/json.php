[
  {"name": "Dr. Nimal Perera", "hospital": "National Hospital, Colombo", "speciality": "Cardiologist", "contact": "011 2691111"},
  {"name": "Dr. Kumari Silva", "hospital": "Lady Ridgeway Hospital", "speciality": "Paediatrician", "contact": "011 2693711"},
  {"name": "Dr. Sunil Fernando", "hospital": "Teaching Hospital, Kandy", "speciality": "Cardiologist", "contact": "081 2222261"},
  {"name": "Dr. Ayesha Jayasinghe", "hospital": "Teaching Hospital, Karapitiya", "speciality": "Dermatologist", "contact": "091 2232176"}
]
