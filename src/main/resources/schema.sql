create table categoria (id varchar primary key, descripcion varchar);
create table cobertura (id int primary key, descripcion varchar);
create table estado (id varchar primary key, descripcion varchar);
create table tipomarca (id varchar primary key, descripcion varchar);

create table solicitud (
    numerosolicitud int primary key,
    numeroregistro int,
    denominacion varchar,
    categoriaid varchar,
    coberturaid int,
    tipomarcaid varchar,
    estadoid varchar,
    fechapresentacion date,
    fechapublicacion date,
    fecharegistro date,
    clases varchar[]
);

create table reportefonetico (
    id serial primary key,
    usuario varchar,
    texto varchar,
    clases varchar[],
    factorminimo int
);

create table reportefoneticodetalle (
    reportefoneticoid int references reportefonetico (id),
    numerosolicitud int,
    numeroregistro int,
    denominacion varchar,
    categoriaid varchar,
    categoria varchar,
    coberturaid int,
    cobertura varchar,
    tipomarcaid varchar,
    estadoid varchar,
    estado varchar,
    fechapresentacion date,
    fechapublicacion date,
    fecharegistro date,
    factor int,
    clases varchar[]
);
