<%@ include file="../header.jspf" %>
<h1>Update project ${project.description}</h1>
<form:form modelAttribute="project" method="post">
	<form:errors path="*" element="p" />
	<form:hidden path="id" />
	<p><label>Description <form:input path="description" /></label></p>
	<p><button>Save</button></p>
</form:form>
</body>
</html>
