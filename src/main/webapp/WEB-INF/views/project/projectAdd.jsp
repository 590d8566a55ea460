<%@ include file="../header.jspf" %>
<h1>Add a project</h1>
<form:form modelAttribute="project" method="post">
	<form:errors path="*" element="p" />
	<p><label>Description <form:input path="description" /></label></p>
	<p><button>Add</button></p>
</form:form>
</body>
</html>
